/*
 * Result message for a service bill: a ServiceBillVO, an array of PayDetailVO and a Double ratio,
 * sent with ResultMessage's success flag and text; every one of these fields is null until set.
 */
package com.elnolin.eatery.ipad.result.vo;

import com.elnolin.eatery.server.vo.PayDetailVO;
import com.elnolin.eatery.util.ResultMessage;
import com.elnolin.eatery.vo.ServiceBillVO;

public class GetServiceBillVOResultMessage extends ResultMessage {

	private ServiceBillVO serviceBillVO;

	/**
	 * The array is kept and handed out as the same reference, not copied.
	 */
	private PayDetailVO[] payDetailVOs;

	/**
	 * Boxed Double, so an unset ratio reads as null rather than 0.
	 */
	private Double ratio;

	public GetServiceBillVOResultMessage(boolean result, String message) {
		super(result, message);
	}

	public ServiceBillVO getServiceBillVO() {
		return serviceBillVO;
	}

	public void setServiceBillVO(ServiceBillVO serviceBillVO) {
		this.serviceBillVO = serviceBillVO;
	}

	public Double getRatio() {
		return ratio;
	}

	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}

	public PayDetailVO[] getPayDetailVOs() {
		return payDetailVOs;
	}

	public void setPayDetailVOs(PayDetailVO[] payDetailVOs) {
		this.payDetailVOs = payDetailVOs;
	}
}
