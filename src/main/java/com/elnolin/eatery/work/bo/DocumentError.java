/*
 * Pairs a document id with an error message and a print name on top of BaseDiff; all three are
 * plain Strings, set and read without checks, and null until set.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

public class DocumentError extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String documentId;
	private String errorMessage;
	private String printName;

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getPrintName() {
		return printName;
	}

	public void setPrintName(String printName) {
		this.printName = printName;
	}
}
