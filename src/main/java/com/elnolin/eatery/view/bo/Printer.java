/*
 * Extends PrinterModel with three text fields, a port, a backup id and a replace id. They are
 * stored as given through plain accessors and serialized with the object.
 */
package com.elnolin.eatery.view.bo;

import com.elnolin.eatery.produce.bo.PrinterModel;

import java.io.Serializable;

/**
 * 打印机
 * 
 */
public class Printer extends PrinterModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String port;
	
	private String backupId;
	
	private String replaceId;
	
	public String getReplaceId() {
		return replaceId;
	}

	public void setReplaceId(String replaceId) {
		this.replaceId = replaceId;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getBackupId() {
		return backupId;
	}

	public void setBackupId(String backupId) {
		this.backupId = backupId;
	}
	
}
