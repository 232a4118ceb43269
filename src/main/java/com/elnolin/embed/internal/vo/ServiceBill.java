/*
 * Holds a bill's money figures at original and discounted price and derives totals, receivables
 * and the final amount from them on every getter call. Totals add amount and service charge, round
 * that sum, then add the outside fees. Receivables take an explicit positive value, or else the
 * larger of least amount and total. The final amount applies the tail rule chosen by tailType with
 * precise, then the optional mantissa chain. addBill merges another order's figures so one bill
 * can cover several orders, and convertVO copies the results into a ServiceBillVO.
 */
package com.elnolin.embed.internal.vo;

import com.elnolin.eatery.amount.DecimalEmpty;
import com.elnolin.eatery.amount.DecimalRound;
import com.elnolin.eatery.amount.DecimalWipes;
import com.elnolin.eatery.amount.IDecimal;
import com.elnolin.eatery.amount.MantissaChain;
import com.elnolin.eatery.view.internal.bo.OrderFee;
import com.elnolin.embed.util.NumberUtils;
import com.elnolin.embed.vo.ServiceBillVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账单金额：原价/折后的菜品金额、服务费、最低消费，以及由此得出的应收和尾数处理后的最终金额。
 * Same rules as the shop server's ServiceBill.
 */
public class ServiceBill implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 1 no tail handling, 2 round, 3 wipe; other values leave the amount as it is */
	private static final Map<Integer, IDecimal> DECIMALS = new HashMap<Integer, IDecimal>();

	static {
		// Filled once when the class loads; getFinalAmount only reads it, with tailType as the
		// key.
		DECIMALS.put(1, new DecimalEmpty());
		DECIMALS.put(2, new DecimalRound());
		DECIMALS.put(3, new DecimalWipes());
	}

	/**
	 * Null until set; getOriginTotal treats null as 0, while convertVO passes the raw value on.
	 */
	private Double originAmount;

	private Double originServiceCharge;

	private Double originLeastAmount;

	private Double agioAmount;

	private Double agioServiceCharge;

	private Double agioLeastAmount;

	/** A value of 0 or less means unset: the getter then derives it from totals and least amounts. */
	private Double originReceivablesAmount = 0d;

	/**
	 * Same rule as originReceivablesAmount, for the discounted side.
	 */
	private Double agioReceivablesAmount = 0d;

	/**
	 * Fees outside the dish amount; added after the rounding in both totals and summed by addBill.
	 */
	private Double outFees = 0d;

	private List<OrderFee> orderFees;

	/**
	 * Applied after the tail rule, only when not null.
	 */
	private MantissaChain mantissaChain;

	/**
	 * 0 is not a key of DECIMALS, so by default getFinalAmount leaves the receivables untouched.
	 */
	private int tailType = 0;

	/**
	 * Passed as the second argument to the chosen IDecimal's compute.
	 */
	private double precise = 1d;

	public Double getOriginAmount() {
		return originAmount;
	}

	public void setOriginAmount(Double originAmount) {
		this.originAmount = originAmount;
	}

	public void setOriginServiceCharge(Double originServiceCharge) {
		this.originServiceCharge = originServiceCharge;
	}

	public void setOriginLeastAmount(Double originLeastAmount) {
		this.originLeastAmount = originLeastAmount;
	}

	/**
	 * Returns 0 for an unset amount, unlike getOriginAmount, which returns the raw field.
	 */
	public Double getAgioAmount() {
		return NumberUtils.nullToZero(agioAmount);
	}

	public void setAgioAmount(Double agioAmount) {
		this.agioAmount = agioAmount;
	}

	public Double getAgioServiceCharge() {
		return NumberUtils.nullToZero(agioServiceCharge);
	}

	public void setAgioServiceCharge(Double agioServiceCharge) {
		this.agioServiceCharge = agioServiceCharge;
	}

	public void setAgioLeastAmount(Double agioLeastAmount) {
		this.agioLeastAmount = agioLeastAmount;
	}

	/**
	 * Amount plus service charge, rounded, plus the outside fees.
	 */
	public Double getOriginTotal() {
		return NumberUtils.round(NumberUtils.nullToZero(originAmount) + NumberUtils.nullToZero(originServiceCharge))
				+ NumberUtils.nullToZero(outFees);
	}

	/**
	 * Same order as getOriginTotal: the rounding covers only amount plus service charge, and
	 * outside fees are added afterwards unrounded.
	 */
	public Double getAgioTotal() {
		return NumberUtils.round(NumberUtils.nullToZero(agioAmount) + NumberUtils.nullToZero(agioServiceCharge))
				+ NumberUtils.nullToZero(outFees);
	}

	/**
	 * The explicit value when positive, else the larger of the least amount and the total, e.g.
	 * least 50 and total 42.5 give 50.
	 */
	public Double getOriginReceivablesAmount() {
		if (originReceivablesAmount > 0) {
			return originReceivablesAmount;
		}
		return Math.max(NumberUtils.nullToZero(originLeastAmount), getOriginTotal());
	}

	/**
	 * Same rule as the origin side, using the discounted least amount and total.
	 */
	public Double getAgioReceivablesAmount() {
		if (agioReceivablesAmount > 0) {
			return agioReceivablesAmount;
		}
		return Math.max(NumberUtils.nullToZero(agioLeastAmount), getAgioTotal());
	}

	/**
	 * The agio receivables amount, never below 0.
	 */
	public Double getReceivablesAmount() {
		double amount = getAgioReceivablesAmount();
		return amount > 0 ? amount : 0d;
	}

	/**
	 * Receivables after the tail handling, then the mantissa chain.
	 */
	public Double getFinalAmount() {
		double amount = getReceivablesAmount();
		// A tailType without an entry, such as the default 0, skips this step.
		IDecimal decimal = DECIMALS.get(tailType);
		if (decimal != null) {
			amount = decimal.compute(amount, precise);
		}
		if (mantissaChain != null) {
			amount = mantissaChain.apply(amount);
		}
		return amount;
	}

	public List<OrderFee> getOrderFees() {
		return orderFees;
	}

	public void addOrderFee(OrderFee orderFee) {
		if (orderFees == null) {
			orderFees = new ArrayList<OrderFee>();
		}
		orderFees.add(orderFee);
	}

	/**
	 * Adds another order's bill to this one. The receivables are summed first, from the getters, and
	 * are explicit values afterwards.
	 */
	public void addBill(ServiceBill bill) {
		// Both receivables must be read before the component fields change: with least 50 and
		// total 30 here and total 40 in the other bill, 50 + 40 = 90 is stored, whereas deriving
		// after merging would give max(50, 70) = 70.
		this.originReceivablesAmount = NumberUtils.add(getOriginReceivablesAmount(), bill.getOriginReceivablesAmount());
		this.agioReceivablesAmount = NumberUtils.add(getAgioReceivablesAmount(), bill.getAgioReceivablesAmount());
		this.agioAmount = NumberUtils.add(this.agioAmount, bill.agioAmount);
		this.agioLeastAmount = NumberUtils.add(this.agioLeastAmount, bill.agioLeastAmount);
		this.agioServiceCharge = NumberUtils.add(this.agioServiceCharge, bill.agioServiceCharge);
		this.originAmount = NumberUtils.add(this.originAmount, bill.originAmount);
		this.originLeastAmount = NumberUtils.add(this.originLeastAmount, bill.originLeastAmount);
		this.originServiceCharge = NumberUtils.add(this.originServiceCharge, bill.originServiceCharge);
		if (bill.getOrderFees() != null) {
			if (this.orderFees == null) {
				this.orderFees = new ArrayList<OrderFee>();
			}
			// The other bill's OrderFee objects are added by reference, so both bills' lists hold
			// the same objects.
			this.orderFees.addAll(bill.getOrderFees());
		}
		// tailType, precise and mantissaChain stay as set on this bill; the other bill's settings
		// are not taken over.
		this.outFees = NumberUtils.add(this.outFees, bill.outFees);
	}

	public void setTailType(int tailType) {
		this.tailType = tailType;
	}

	public void setPrecise(double precise) {
		this.precise = precise;
	}

	public void setMantissaChain(MantissaChain mantissaChain) {
		this.mantissaChain = mantissaChain;
	}

	public ServiceBillVO convertVO() {
		ServiceBillVO vo = new ServiceBillVO();
		// Origin amount, origin charge and both least amounts are copied raw and may be null; the
		// agio amount and charge go through the null-to-zero getters.
		vo.setOriginAmount(originAmount);
		vo.setOriginServiceCharge(originServiceCharge);
		vo.setOriginLeastAmount(originLeastAmount);
		// The origin receivables go out as derived, while the agio side uses getReceivablesAmount,
		// which clamps negatives to 0.
		vo.setOriginReceivablesAmount(getOriginReceivablesAmount());
		vo.setOriginTotal(getOriginTotal());
		vo.setAgioAmount(getAgioAmount());
		vo.setAgioServiceCharge(getAgioServiceCharge());
		vo.setAgioLeastAmount(agioLeastAmount);
		vo.setAgioReceivablesAmount(getReceivablesAmount());
		vo.setAgioTotal(getAgioTotal());
		vo.setFinalAmount(getFinalAmount());
		vo.setOutFee(outFees);
		return vo;
	}
}
