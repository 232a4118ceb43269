/*
 * A plain holder whose setters are filled by the query mapping and whose getters are read by the
 * view. Every field is nullable and nothing is validated.
 */
package com.elnolin.eatery.menu.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Result row of the iBatis statement MenuService.getSampleMenus and
 * AdditionService.listMenuAdditionsByKindMenuId (a dish in short), passed through to the view.
 */
public class SampleMenuVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String code;

	/**
	 * price is a boxed Double, so a missing value stays null rather than becoming 0.
	 */
	private Double price;

	private String account;

	private String kindMenuId;

	/**
	 * The kind id and kind name come together from the row and are not cross-checked here.
	 */
	private String kindMenuName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getKindMenuId() {
		return kindMenuId;
	}

	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

	public String getKindMenuName() {
		return kindMenuName;
	}

	public void setKindMenuName(String kindMenuName) {
		this.kindMenuName = kindMenuName;
	}
}
