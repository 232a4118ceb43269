/*
 * Holds the printing settings of a printer model and compares two models by those settings.
 * isBusinessEquals checks every field this class declares except name, one field at a time, so two
 * models that differ only in name count as equal. PRINTMODE_POS and INTERFACEKIND_NET name two
 * codes.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class PrinterModel extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** POS(ESC/POS)打印 */
	public static final Short PRINTMODE_POS = Short.valueOf((short) 1);
	/** 网口 */
	public static final Short INTERFACEKIND_NET = Short.valueOf((short) 3);

	/**
	 * baudRate is the only setting here with no same-named field in OutputDevice.
	 */
	private Integer baudRate;
	private Integer bottomMargin;
	private Integer buffer;
	private Double capability;
	private Integer charCount;
	private Short interfaceKind;
	private Short isTestOnPrint;
	private Integer leftMargin;
	private String model;
	private String name;
	private Integer paperHeight;
	private Integer paperWidth;
	private Short printMode;
	private Integer rightMargin;
	private Integer topMargin;

	public Integer getBaudRate() {
		return baudRate;
	}

	public void setBaudRate(Integer baudRate) {
		this.baudRate = baudRate;
	}

	public Integer getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(Integer bottomMargin) {
		this.bottomMargin = bottomMargin;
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

	public Short getInterfaceKind() {
		return interfaceKind;
	}

	public void setInterfaceKind(Short interfaceKind) {
		this.interfaceKind = interfaceKind;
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

	public Integer getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(Integer rightMargin) {
		this.rightMargin = rightMargin;
	}

	public Integer getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(Integer topMargin) {
		this.topMargin = topMargin;
	}

	/**
	 * Whether the other model has the same printing settings (everything but the name).
	 */
	public boolean isBusinessEquals(PrinterModel other) {
		// A null argument returns false instead of throwing NullPointerException.
		if (other == null) {
			return false;
		}
		// Fields are compared in order, and the first mismatch ends the chain. A field added to
		// this class is ignored here until it is added to this chain. Example: two models alike
		// except that leftMargin is null in one and 0 in the other give false, because same(null,
		// 0) is false; two models alike except for name give true. The result is symmetric because
		// same is symmetric.
		return same(this.printMode, other.printMode) && same(this.baudRate, other.baudRate)
				&& same(this.model, other.model) && same(this.interfaceKind, other.interfaceKind)
				&& same(this.leftMargin, other.leftMargin) && same(this.rightMargin, other.rightMargin)
				&& same(this.charCount, other.charCount) && same(this.capability, other.capability)
				&& same(this.buffer, other.buffer) && same(this.isTestOnPrint, other.isTestOnPrint)
				&& same(this.paperWidth, other.paperWidth) && same(this.paperHeight, other.paperHeight)
				&& same(this.topMargin, other.topMargin) && same(this.bottomMargin, other.bottomMargin);
	}

	/**
	 * Null-aware equality: two nulls match, a single null does not, and otherwise equals decides.
	 * Double values go through Double.equals, so 0.0 and -0.0 differ and NaN matches NaN.
	 */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
