/*
 * Hands out per-day order numbers from counters stored as OrderCodeGenerator rows, one per
 * business date and code type. Both public methods are synchronized, and every call advances a
 * counter. The inner code is the date formatted as yyyyMMdd followed by the counter padded to four
 * digits. The outer code skips numbers still held by common-status orders.
 */
package com.elnolin.embed.service.internal.impl;

import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.OrderCodeGenerator;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.internal.IOrderCodeGeneratorService;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderCodeGeneratorServiceImpl implements IOrderCodeGeneratorService {

	private static final DateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyyMMdd");

	/**
	 * Pads to at least four digits: a counter of 7 gives "0007", while 12345 keeps all five
	 * digits.
	 */
	private static final NumberFormat INNER_NF = new DecimalFormat("0000");

	private IBaseService baseService;

	public OrderCodeGeneratorServiceImpl(IBaseService baseService) {
		this.baseService = baseService;
	}

	@Override
	public synchronized String getInnerCode(Date bizDate) {
		Short type = OrderCodeGenerator.TYPE_INNER_CODE;
		Integer innerCode = this.getTypeCode(bizDate, type);
		StringBuilder sb = new StringBuilder();
		// Example: the eighth inner code of a day is the eight date digits followed by "0008".
		sb.append(DATE_FORMAT.format(bizDate)).append(INNER_NF.format(innerCode));
		return sb.toString();
	}

	@Override
	public synchronized Integer getOutterCode(Date bizDate) {
		return this.executeGetOutterCode(bizDate);
	}

	/**
	 * 取下一个外部编号，跳过仍被未结订单占用的编号
	 */
	private Integer executeGetOutterCode(Date bizDate) {
		Short type = OrderCodeGenerator.TYPE_OUTTER_CODE;
		QueryBuilder qb = QueryBuilder.newInstance();
		Integer code = this.getTypeCode(bizDate, type);
		qb.eq("CODE", code);
		qb.eq("STATUS", Order.STATUS_COMMON);
		// Counts orders holding the drawn code in the common status; a drawn number stays consumed
		// even when it is skipped.
		int count = this.baseService.count(Order.class, qb);
		if (count > 0) {
			// Each retry draws the next counter value. For example, if 3 is held by a
			// common-status order, 4 is drawn and checked next.
			return this.executeGetOutterCode(bizDate);
		}
		return code;
	}

	/**
	 * Reads the counter for the date and type, increments and saves it, and returns the new value.
	 * The first call for a date and type creates the row with 1, so inner and outer codes count
	 * independently.
	 */
	private Integer getTypeCode(Date bizDate, Short type) {
		QueryBuilder qb = QueryBuilder.newInstance();
		qb.eq("BIZDATE", bizDate);
		qb.eq("TYPE", type);
		List<OrderCodeGenerator> orderCodeGenerators = this.baseService.query(
				OrderCodeGenerator.class, qb);
		if (orderCodeGenerators != null && !orderCodeGenerators.isEmpty()) {
			OrderCodeGenerator orderCodeGenerator = orderCodeGenerators
					.iterator().next();
			orderCodeGenerator.increaseNum();
			orderCodeGenerator.save();
			return orderCodeGenerator.getNum();
		} else {
			OrderCodeGenerator orderCodeGenerator = new OrderCodeGenerator();
			orderCodeGenerator.setBizDate(bizDate);
			orderCodeGenerator.setType(type);
			orderCodeGenerator.setNum(1);
			orderCodeGenerator.save();
			return orderCodeGenerator.getNum();
		}
	}
}
