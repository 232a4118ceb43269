package com.elnolin.embed.internal.vo;

import android.database.Cursor;

/**
 * 统计用：单数和金额
 */
public class TotalAmount {

	private Integer count;

	private Double amount;

	public TotalAmount() {
	}

	public TotalAmount(Integer count, Double amount) {
		this.count = count;
		this.amount = amount;
	}

	/**
	 * Reads the NUM and AMOUNT columns of the current row; a null sum reads as 0.
	 */
	public void init(Cursor c) {
		this.count = c.getInt(c.getColumnIndexOrThrow("NUM"));
		this.amount = c.getDouble(c.getColumnIndexOrThrow("AMOUNT"));
	}

	public Integer getCount() {
		return count;
	}

	public Double getAmount() {
		return amount;
	}
}
