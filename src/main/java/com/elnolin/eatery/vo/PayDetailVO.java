/*
 * Plain holder for one payment detail: an identifier, the input data, a memo and a short input
 * mode code. It is not Serializable and has no logic.
 */
package com.elnolin.eatery.vo;

/**
 * 支付明细VO
 */
public class PayDetailVO {

	private String detailId;
	private String inputData;
	private String inputMemo;
	private short inputMode;

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	public String getInputData() {
		return inputData;
	}

	public void setInputData(String inputData) {
		this.inputData = inputData;
	}

	public short getInputMode() {
		return inputMode;
	}

	public void setInputMode(short inputMode) {
		this.inputMode = inputMode;
	}

	public String getInputMemo() {
		return inputMemo;
	}

	public void setInputMemo(String inputMemo) {
		this.inputMemo = inputMemo;
	}
}
