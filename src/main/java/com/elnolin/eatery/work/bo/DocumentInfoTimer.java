/*
 * Extends DocumentInfo with one Integer opType and inherits every other field and accessor
 * unchanged.
 */
package com.elnolin.eatery.work.bo;

/**
 * 打印文档的处理时间记录。
 */
public class DocumentInfoTimer extends DocumentInfo {

	private static final long serialVersionUID = 1L;

	private Integer opType;

	public Integer getOpType() {
		return opType;
	}

	public void setOpType(Integer opType) {
		this.opType = opType;
	}
}
