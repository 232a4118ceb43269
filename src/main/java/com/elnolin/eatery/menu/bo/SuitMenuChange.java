/*
 * Describes one dish that can be swapped into a set menu line, as plain properties. It holds the
 * dish, its spec, a count, a price, the suitMenuDetailId it belongs to and a sort position.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;

public class SuitMenuChange extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String menuId;
	private String menuName;
	/**
	 * num and price are Doubles, so fractional counts are accepted, and nothing here multiplies
	 * them together.
	 */
	private Double num;
	private Double price;
	private String specDetailId;
	private String suitMenuDetailId;
	private Integer sortCode;
	/**
	 * This name sits beside specDetailId, and the setters do not keep the two in step.
	 */
	private String specDetailName;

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

	public Double getNum() {
		return num;
	}

	public void setNum(Double num) {
		this.num = num;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getSpecDetailId() {
		return specDetailId;
	}

	public void setSpecDetailId(String specDetailId) {
		this.specDetailId = specDetailId;
	}

	public String getSuitMenuDetailId() {
		return suitMenuDetailId;
	}

	public void setSuitMenuDetailId(String suitMenuDetailId) {
		this.suitMenuDetailId = suitMenuDetailId;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}

	public String getSpecDetailName() {
		return specDetailName;
	}

	public void setSpecDetailName(String specDetailName) {
		this.specDetailName = specDetailName;
	}
}
