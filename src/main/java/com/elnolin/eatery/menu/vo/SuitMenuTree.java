package com.elnolin.eatery.menu.vo;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.tree.TreeObject;

/**
 * Node of the dish tree a set menu's dishes are picked from (SuitMenuDetailAction.listTree): dish
 * kinds by their parent kind, dishes under their kind. A dish node carries its set menu child
 * select mode as prop.
 */
public class SuitMenuTree extends TreeObject {

	private static final long serialVersionUID = 1L;

	public SuitMenuTree(KindMenu kindMenu) {
		setId(kindMenu.getId());
		setParentId(kindMenu.getParentId());
		setName(kindMenu.getName());
	}

	public SuitMenuTree(Menu menu, Short childSelectMode) {
		setId(menu.getId());
		setParentId(menu.getKindMenuId());
		setName(menu.getName());
		setProp(childSelectMode);
	}
}
