/*
 * Result message carrying a list of KindPayVO entries next to ResultMessage's success flag and
 * text; the list is kept by reference and stays null until setKindPayVOs runs.
 */
package com.elnolin.eatery.ipad.result.vo;

import com.elnolin.eatery.util.ResultMessage;
import com.elnolin.eatery.vo.KindPayVO;

import java.util.List;

public class GetKindPayResultMessage extends ResultMessage {

	private List<KindPayVO> kindPayVOs;

	public GetKindPayResultMessage(boolean result, String message) {
		super(result, message);
	}

	public List<KindPayVO> getKindPayVOs() {
		return kindPayVOs;
	}

	public void setKindPayVOs(List<KindPayVO> kindPayVOs) {
		this.kindPayVOs = kindPayVOs;
	}
}
