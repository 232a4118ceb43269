/*
 * Assigns a printer to a production plan by producePlanId and printerId, with three Short flags
 * and two names. ProducePlanPrinterArea and ProducePlanPrinterKind each carry a
 * producePlanPrinterId field of the same String type.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class ProducePlanPrinter extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private Short isAllOperate;
	private Short isCut;
	private Short isFullArea;
	/**
	 * name and printerName are separate fields, and setPrinterId updates neither, so an old
	 * printerName remains until it is set again.
	 */
	private String name;
	private String printerId;
	private String printerName;
	private String producePlanId;

	public Short getIsAllOperate() {
		return isAllOperate;
	}

	public void setIsAllOperate(Short isAllOperate) {
		this.isAllOperate = isAllOperate;
	}

	public Short getIsCut() {
		return isCut;
	}

	public void setIsCut(Short isCut) {
		this.isCut = isCut;
	}

	public Short getIsFullArea() {
		return isFullArea;
	}

	public void setIsFullArea(Short isFullArea) {
		this.isFullArea = isFullArea;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrinterId() {
		return printerId;
	}

	public void setPrinterId(String printerId) {
		this.printerId = printerId;
	}

	public String getPrinterName() {
		return printerName;
	}

	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}

	public String getProducePlanId() {
		return producePlanId;
	}

	public void setProducePlanId(String producePlanId) {
		this.producePlanId = producePlanId;
	}
}
