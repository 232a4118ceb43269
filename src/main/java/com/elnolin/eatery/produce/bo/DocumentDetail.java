/*
 * Holds one detail record that ties a document, an instance and a print bill together by string
 * ids, with two Double quantities and a Short status; each accessor just reads or writes its
 * field.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class DocumentDetail extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * accountNumber and buyNumber are separate Double fields with no link in code; setting one
	 * never changes the other, and either may be null.
	 */
	private Double accountNumber;
	private String billType;
	private Double buyNumber;
	private String documentId;
	private String instanceId;
	private String opUserId;
	private String printbillId;
	/**
	 * status is stored as given; this class defines no codes for it.
	 */
	private Short status;

	public Double getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(Double accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public Double getBuyNumber() {
		return buyNumber;
	}

	public void setBuyNumber(Double buyNumber) {
		this.buyNumber = buyNumber;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}

	public String getPrintbillId() {
		return printbillId;
	}

	public void setPrintbillId(String printbillId) {
		this.printbillId = printbillId;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}
}
