/*
 * Subclasses DocumentInfo and adds nothing beyond its own serialVersionUID.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.eatery.work.bo.DocumentInfo;

/**
 * 打印文档历史记录。
 */
public class DocumentInfo2 extends DocumentInfo {

	private static final long serialVersionUID = 1L;
}
