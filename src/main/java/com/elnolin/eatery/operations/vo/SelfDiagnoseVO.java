/*
 * Holds one self-diagnose item as a plain serializable bean in which every field is a boxed type,
 * so any of them may be null. It can be built empty and filled through the setters, or built with
 * the three-argument constructor when only a message and a level are needed.
 */
package com.elnolin.eatery.operations.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * One item of a self-diagnose: the action to open, a warning level, message keys for memo and
 * content, and for log items the module, key word and time range in milliseconds.
 */
public class SelfDiagnoseVO implements IKeepClassMember, Serializable {

	/**
	 * A fixed version id, so a serialized item is read back only by code that carries the same
	 * value.
	 */
	private static final long serialVersionUID = 1L;

	private String actionId;
	private String operation;
	private Boolean mobileDetail;
	private Integer warnLevel;
	private String memo;
	private String content;
	private String moduleName;
	private String keyWord;
	private Long startDate;
	private Long endDate;

	public SelfDiagnoseVO() {
	}

	/**
	 * Sets only content, memo and warnLevel. actionId, operation, mobileDetail and the log fields
	 * (moduleName, keyWord, startDate, endDate) stay null until their setters are called.
	 */
	public SelfDiagnoseVO(String content, String memo, Integer warnLevel) {
		this.content = content;
		this.memo = memo;
		this.warnLevel = warnLevel;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * Returns the boxed value, which is null when it was never set, so unboxing it directly in a
	 * condition would throw NullPointerException.
	 */
	public Boolean getMobileDetail() {
		return mobileDetail;
	}

	public void setMobileDetail(Boolean mobileDetail) {
		this.mobileDetail = mobileDetail;
	}

	public Integer getWarnLevel() {
		return warnLevel;
	}

	public void setWarnLevel(Integer warnLevel) {
		this.warnLevel = warnLevel;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}
}
