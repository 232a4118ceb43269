/*
 * One detail entry under a KindPay, linked back to it by kindPayId and ordered by sortCode. Its
 * options list holds the KindPayDetailOption choices.
 */
package com.elnolin.eatery.pay.bo;

import com.elnolin.bo.BaseDiff;

import java.util.List;

public class KindPayDetail extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 手工输入 */
	public static final Short INPUT_MODE = Short.valueOf((short) 1);
	/** 从选项中选择 */
	public static final Short SELECT_MODE = Short.valueOf((short) 2);

	/**
	 * Holds INPUT_MODE (1, manual input) or SELECT_MODE (2, choosing from options), so the options
	 * list goes with SELECT_MODE. Because it is a boxed Short that may be null, compare it with
	 * equals.
	 */
	private Short inputMode;
	private String kindPayId;
	private String name;
	private List<KindPayDetailOption> options;
	private Integer sortCode;

	public Short getInputMode() {
		return inputMode;
	}

	public void setInputMode(Short inputMode) {
		this.inputMode = inputMode;
	}

	public String getKindPayId() {
		return kindPayId;
	}

	public void setKindPayId(String kindPayId) {
		this.kindPayId = kindPayId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<KindPayDetailOption> getOptions() {
		return options;
	}

	public void setOptions(List<KindPayDetailOption> options) {
		this.options = options;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}
}
