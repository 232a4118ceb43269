/*
 * Holds one dish's text in one language, keyed by menuId and languageId, as plain properties. The
 * text is a name, account, taste and memo. MenuLanguageVO carries the same four text fields for
 * the batch edit view.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;

public class MenuLanguage extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String account;
	/**
	 * Nothing in this class enforces a single record per pair of menuId and languageId.
	 */
	private String languageId;
	private String memo;
	private String menuId;
	private String name;
	private String taste;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getLanguageId() {
		return languageId;
	}

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTaste() {
		return taste;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}
}
