/*
 * Holds code, name, keyword, spell and sort values, plus a makePrice with its makePriceMode, on
 * top of BaseDiff; every member is a plain getter or setter with no checks.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;

public class Make extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String code;
	/**
	 * menuArr is one String, not a list; this class never splits or parses it.
	 */
	private String menuArr;
	private String name;
	private String orign_Id;
	private String keyword;
	/**
	 * makePrice and makePriceMode are set independently; how the mode applies the price is not
	 * decided here.
	 */
	private Double makePrice;
	private Short makePriceMode;
	private Integer sortCode;
	private String spell;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMenuArr() {
		return menuArr;
	}

	public void setMenuArr(String menuArr) {
		this.menuArr = menuArr;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrign_Id() {
		return orign_Id;
	}

	public void setOrign_Id(String orign_Id) {
		this.orign_Id = orign_Id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public Double getMakePrice() {
		return makePrice;
	}

	public void setMakePrice(Double makePrice) {
		this.makePrice = makePrice;
	}

	public Short getMakePriceMode() {
		return makePriceMode;
	}

	public void setMakePriceMode(Short makePriceMode) {
		this.makePriceMode = makePriceMode;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}
}
