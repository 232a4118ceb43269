/*
 * Describes a configured printer by name, port, interface kind and print mode, with a model
 * reference and a backup id.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class Printer extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String backupId;
	/**
	 * modelId and modelName are set separately, so changing the model id leaves the old name in
	 * place until setModelName is also called.
	 */
	private String modelId;
	private String name;
	/**
	 * port is a String, so any text is accepted; this class does not parse it as a number.
	 */
	private String port;
	private Short interfaceKind;
	private String modelName;
	private Short printMode;

	public String getBackupId() {
		return backupId;
	}

	public void setBackupId(String backupId) {
		this.backupId = backupId;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public Short getInterfaceKind() {
		return interfaceKind;
	}

	public void setInterfaceKind(Short interfaceKind) {
		this.interfaceKind = interfaceKind;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public Short getPrintMode() {
		return printMode;
	}

	public void setPrintMode(Short printMode) {
		this.printMode = printMode;
	}
}
