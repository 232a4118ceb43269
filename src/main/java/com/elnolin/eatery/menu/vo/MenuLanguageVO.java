package com.elnolin.eatery.menu.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Result row of the iBatis statement MenuLanguageService.queryMenuLanguageVOs: a dish with its text
 * in one language (MenuLanguage), passed through to the view of the batch edit.
 */
public class MenuLanguageVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The dish text's id (none when the dish has no text in the language).
	 */
	private String id;

	private String menuId;

	/**
	 * The dish's own name.
	 */
	private String menuName;

	private String languageId;

	private String name;
	private String account;
	private String taste;
	private String memo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getLanguageId() {
		return languageId;
	}

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getTaste() {
		return taste;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
