/*
 * Result message wrapping one TotalPay object with ResultMessage's success flag and text; the
 * object is stored as given and is null until setTotalPay runs.
 */
package com.elnolin.eatery.ipad.result.vo;

import com.elnolin.eatery.util.ResultMessage;
import com.elnolin.eatery.work.bo.TotalPay;

public class GetTotalPayResultMessage extends ResultMessage {

	private TotalPay totalPay;

	public GetTotalPayResultMessage(boolean result, String message) {
		super(result, message);
	}

	public TotalPay getTotalPay() {
		return totalPay;
	}

	public void setTotalPay(TotalPay totalPay) {
		this.totalPay = totalPay;
	}

}
