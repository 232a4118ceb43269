/*
 * Extends Base with one nullable string, menuTemplateId, stored and returned as given.
 */
package com.elnolin.eatery.style.bo;

import com.elnolin.bo.Base;

public class PageMenuTemplate extends Base {

	private static final long serialVersionUID = 1L;

	private String menuTemplateId;

	public String getMenuTemplateId() {
		return menuTemplateId;
	}

	public void setMenuTemplateId(String menuTemplateId) {
		this.menuTemplateId = menuTemplateId;
	}
}
