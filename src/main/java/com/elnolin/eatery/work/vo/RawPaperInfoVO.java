/*
 * Summary bean filled per period; the four state counts are separate fields, and nothing here
 * checks that they add up to num.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Raw papers of a period: total count and amount, and counts by audit state
 * (SelfTestService.getRawPaperInfo).
 */
public class RawPaperInfoVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Integer num;
	/**
	 * amount covers all papers of the period, while the state counts only split num, so no amount
	 * per state is carried.
	 */
	private Double amount;
	/**
	 * The counts are boxed Integers that stay null until set, so a state with no papers shows null
	 * rather than 0 unless the filler writes 0.
	 */
	private Integer passNum;
	private Integer unPassNum;
	private Integer unAuditNum;
	private Integer unSubmitNum;

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Integer getPassNum() {
		return passNum;
	}

	public void setPassNum(Integer passNum) {
		this.passNum = passNum;
	}

	public Integer getUnPassNum() {
		return unPassNum;
	}

	public void setUnPassNum(Integer unPassNum) {
		this.unPassNum = unPassNum;
	}

	public Integer getUnAuditNum() {
		return unAuditNum;
	}

	public void setUnAuditNum(Integer unAuditNum) {
		this.unAuditNum = unAuditNum;
	}

	public Integer getUnSubmitNum() {
		return unSubmitNum;
	}

	public void setUnSubmitNum(Integer unSubmitNum) {
		this.unSubmitNum = unSubmitNum;
	}
}
