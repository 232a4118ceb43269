/*
 * Stores the full configuration of one output device: identity (code, name, model, ip), connection
 * (interfaceKind, printMode), paper size and margins, delay, interval and retry values, three test
 * flags, a backup reference and an isFinance flag. Every member is a boxed field with a direct
 * getter and setter, so unset values read as null. The fields it shares by name with PrinterModel
 * have the same types, but PrinterModel.isBusinessEquals takes only a PrinterModel, so an
 * OutputDevice cannot be compared through it.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class OutputDevice extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** POS(ESC/POS)打印 */
	public static final Short POS_MODE = Short.valueOf((short) 1);
	/** 网口 */
	public static final Short NETWORK_INTERFACE = Short.valueOf((short) 3);

	/**
	 * backupId and backUpName are set independently; changing the backup id leaves the stored name
	 * as it was.
	 */
	private String backupId;
	private Integer buffer;
	/**
	 * capability is the only Double here; the other numeric settings are Integer.
	 */
	private Double capability;
	private Integer charCount;
	private String code;
	private Integer delay;
	private Short deviceKind;
	/**
	 * initString is kept exactly as the caller gave it; this class neither parses nor validates
	 * it.
	 */
	private String initString;
	/**
	 * NETWORK_INTERFACE and POS_MODE hold 3 and 1, the same values as
	 * PrinterModel.INTERFACEKIND_NET and PrinterModel.PRINTMODE_POS.
	 */
	private Short interfaceKind;
	private Integer interval;
	private String ip;
	/**
	 * The three test flags, before, on and after printing, are separate Short fields; setting one
	 * never sets another.
	 */
	private Short isTestAfterPrint;
	private Short isTestBeforePrint;
	private Short isTestOnPrint;
	/**
	 * The four margins, paperWidth and paperHeight are Integers with no unit or range check in
	 * this class.
	 */
	private Integer leftMargin;
	private String model;
	private String name;
	private Integer paperHeight;
	private Integer paperWidth;
	private Short printMode;
	private Integer retry;
	private Integer rightMargin;
	private String backUpName;
	private Integer bottomMargin;
	/**
	 * isFinance is a Short flag stored as given, like the test flags.
	 */
	private Short isFinance;
	private Integer topMargin;

	public String getBackupId() {
		return backupId;
	}

	public void setBackupId(String backupId) {
		this.backupId = backupId;
	}

	public Integer getBuffer() {
		return buffer;
	}

	public void setBuffer(Integer buffer) {
		this.buffer = buffer;
	}

	public Double getCapability() {
		return capability;
	}

	public void setCapability(Double capability) {
		this.capability = capability;
	}

	public Integer getCharCount() {
		return charCount;
	}

	public void setCharCount(Integer charCount) {
		this.charCount = charCount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getDelay() {
		return delay;
	}

	public void setDelay(Integer delay) {
		this.delay = delay;
	}

	public Short getDeviceKind() {
		return deviceKind;
	}

	public void setDeviceKind(Short deviceKind) {
		this.deviceKind = deviceKind;
	}

	public String getInitString() {
		return initString;
	}

	public void setInitString(String initString) {
		this.initString = initString;
	}

	public Short getInterfaceKind() {
		return interfaceKind;
	}

	public void setInterfaceKind(Short interfaceKind) {
		this.interfaceKind = interfaceKind;
	}

	public Integer getInterval() {
		return interval;
	}

	public void setInterval(Integer interval) {
		this.interval = interval;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Short getIsTestAfterPrint() {
		return isTestAfterPrint;
	}

	public void setIsTestAfterPrint(Short isTestAfterPrint) {
		this.isTestAfterPrint = isTestAfterPrint;
	}

	public Short getIsTestBeforePrint() {
		return isTestBeforePrint;
	}

	public void setIsTestBeforePrint(Short isTestBeforePrint) {
		this.isTestBeforePrint = isTestBeforePrint;
	}

	public Short getIsTestOnPrint() {
		return isTestOnPrint;
	}

	public void setIsTestOnPrint(Short isTestOnPrint) {
		this.isTestOnPrint = isTestOnPrint;
	}

	public Integer getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(Integer leftMargin) {
		this.leftMargin = leftMargin;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getPaperHeight() {
		return paperHeight;
	}

	public void setPaperHeight(Integer paperHeight) {
		this.paperHeight = paperHeight;
	}

	public Integer getPaperWidth() {
		return paperWidth;
	}

	public void setPaperWidth(Integer paperWidth) {
		this.paperWidth = paperWidth;
	}

	public Short getPrintMode() {
		return printMode;
	}

	public void setPrintMode(Short printMode) {
		this.printMode = printMode;
	}

	public Integer getRetry() {
		return retry;
	}

	public void setRetry(Integer retry) {
		this.retry = retry;
	}

	public Integer getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(Integer rightMargin) {
		this.rightMargin = rightMargin;
	}

	public String getBackUpName() {
		return backUpName;
	}

	public void setBackUpName(String backUpName) {
		this.backUpName = backUpName;
	}

	public Integer getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(Integer bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public Short getIsFinance() {
		return isFinance;
	}

	public void setIsFinance(Short isFinance) {
		this.isFinance = isFinance;
	}

	public Integer getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(Integer topMargin) {
		this.topMargin = topMargin;
	}
}
