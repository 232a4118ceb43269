package com.elnolin.eatery.emenu.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.style.bo.MenuCustom;

/**
 * A custom dish picture (MenuCustomService.getMenuCustoms: the columns of MENUCUSTOM, its dish and
 * place on the page) with the URL of its attachment.
 */
public class MenuCustomVO extends MenuCustom implements IKeepClassMember {

	private static final long serialVersionUID = 1L;

	private String filePath;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
