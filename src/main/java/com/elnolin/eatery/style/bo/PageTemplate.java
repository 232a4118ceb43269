/*
 * Extends Base with one nullable string, kindTemplateId, stored and returned as given.
 */
package com.elnolin.eatery.style.bo;

import com.elnolin.bo.Base;

public class PageTemplate extends Base {

	private static final long serialVersionUID = 1L;

	private String kindTemplateId;

	public String getKindTemplateId() {
		return kindTemplateId;
	}

	public void setKindTemplateId(String kindTemplateId) {
		this.kindTemplateId = kindTemplateId;
	}
}
