/*
 * Result message pairing ResultMessage's success flag and text with a list of ReserveVO entries,
 * kept by reference and null until setReserveVOs is called.
 */
package com.elnolin.eatery.ipad.result.vo;

import com.elnolin.eatery.reserve.vo.ReserveVO;
import com.elnolin.eatery.util.ResultMessage;

import java.util.List;

public class GetReserveVOsResultMessage extends ResultMessage {

	private List<ReserveVO> reserveVOs;

	public List<ReserveVO> getReserveVOs() {
		return reserveVOs;
	}

	public void setReserveVOs(List<ReserveVO> reserveVOs) {
		this.reserveVOs = reserveVOs;
	}

	public GetReserveVOsResultMessage(boolean result, String message) {
		super(result, message);
	}
}
