/*
 * Result message wrapping a list of SignFlowVO entries with ResultMessage's success flag and text;
 * the constructor does nothing beyond the super call, so the list starts null.
 */
package com.elnolin.eatery.ipad.result.vo;

import com.elnolin.eatery.util.ResultMessage;
import com.elnolin.eatery.vo.SignFlowVO;

import java.util.List;

public class SignFlowResultMessage extends ResultMessage{
	private List<SignFlowVO> signFlowVOs;

	public List<SignFlowVO> getSignFlowVOs() {
		return signFlowVOs;
	}

	public void setSignFlowVOs(List<SignFlowVO> signFlowVOs) {
		this.signFlowVOs = signFlowVOs;
	}

	public SignFlowResultMessage(boolean result, String message) {
		super(result, message);
		
	}
}
