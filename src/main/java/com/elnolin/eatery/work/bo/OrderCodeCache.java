/*
 * Records a pre-allocated code counter for one business date and one code type, chosen from the
 * inner, outer or queue constants. It only stores values on top of BaseDiff.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

import java.util.Date;

/**
 * 单号/排队号的预分配缓存。
 */
public class OrderCodeCache extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 内部单号 */
	public static final Short TYPE_INNER_CODE = Short.valueOf((short) 1);
	/** 外部单号 */
	public static final Short TYPE_OUTTER_CODE = Short.valueOf((short) 2);
	/** 排队号 */
	public static final Short TYPE_QUEUE_CODE = Short.valueOf((short) 3);

	/**
	 * bizDate is kept by reference, so mutating the Date passed to setBizDate also changes this
	 * record.
	 */
	private Date bizDate;
	private Integer num;
	private Short type;

	public Date getBizDate() {
		return bizDate;
	}

	public void setBizDate(Date bizDate) {
		this.bizDate = bizDate;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
	}
}
