/*
 * Extends Base with two nullable id strings, menuTemplateId and systemTypeId, and only stores and
 * returns them.
 */
package com.elnolin.eatery.style.bo;

import com.elnolin.bo.Base;

public class ExtraPosition extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds an id as text; nothing here checks it against any MenuTemplate.
	 */
	private String menuTemplateId;
	private String systemTypeId;

	public String getMenuTemplateId() {
		return menuTemplateId;
	}

	public void setMenuTemplateId(String menuTemplateId) {
		this.menuTemplateId = menuTemplateId;
	}

	public String getSystemTypeId() {
		return systemTypeId;
	}

	public void setSystemTypeId(String systemTypeId) {
		this.systemTypeId = systemTypeId;
	}
}
