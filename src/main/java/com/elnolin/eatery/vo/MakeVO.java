/*
 * Pairs a Make with the MenuMake that links it to a dish. The two-argument constructor sets both
 * at once, the empty one leaves both null for setters to fill, and neither checks for null.
 */
package com.elnolin.eatery.vo;

import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.menu.bo.MenuMake;

import java.io.Serializable;

/**
 * 菜肴可选的一种做法：做法本身和它与菜肴的关系（加价、加价方式）。
 */
public class MakeVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Make make;

	private MenuMake menuMake;

	public MakeVO() {
	}

	public MakeVO(Make make, MenuMake menuMake) {
		this.make = make;
		this.menuMake = menuMake;
	}

	public Make getMake() {
		return make;
	}

	public void setMake(Make make) {
		this.make = make;
	}

	public MenuMake getMenuMake() {
		return menuMake;
	}

	public void setMenuMake(MenuMake menuMake) {
		this.menuMake = menuMake;
	}
}
