package com.elnolin.eatery.menu.vo;

/**
 * Menu kinds by Menu.isInclude: a normal menu (0), beside Menu.TYPE_SUIT (1) and Menu.TYPE_ADDITION (2).
 */
public class MenuVO {

	/** 普通菜(ISINCLUDE) */
	public static final Short MENU_NORMAL = Short.valueOf((short) 0);
}
