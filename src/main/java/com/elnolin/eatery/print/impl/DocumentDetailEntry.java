/*
 * A serializable holder that pairs a DocumentDetail with an Instance. It has plain getters and
 * setters, no checks, and either value may be null.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.produce.bo.DocumentDetail;
import com.elnolin.eatery.work.bo.Instance;

import java.io.Serializable;

public class DocumentDetailEntry implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized entries readable across builds as long as the
	 * fields stay the same.
	 */
	private static final long serialVersionUID = -8782728580873828720L;

	private DocumentDetail documentDetail;

	private Instance instance;

	/**
	 * 获取documentDetail属性
	 *
	 * @return 属性documentDetail
	 */
	public DocumentDetail getDocumentDetail() {
		return documentDetail;
	}

	/**
	 * 设置documentDetail属性
	 *
	 * @param documentDetail
	 *            属性documentDetail
	 */
	public void setDocumentDetail(DocumentDetail documentDetail) {
		this.documentDetail = documentDetail;
	}

	/**
	 * 获取instance属性
	 *
	 * @return 属性instance
	 */
	public Instance getInstance() {
		return instance;
	}

	/**
	 * 设置instance属性
	 *
	 * @param instance
	 *            属性instance
	 */
	public void setInstance(Instance instance) {
		this.instance = instance;
	}

}
