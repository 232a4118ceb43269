package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.menu.bo.KindMenu;

/**
 * 菜类树的节点: a kind with the number of menus it holds and of its child kinds.
 */
public class KindMenuDetail extends KindMenu implements IKeepClassMember {

	private static final long serialVersionUID = 1L;

	/** 菜品数量 */
	private Integer mcount;

	/** 子菜类数量 */
	private int childCount;

	public Integer getMcount() {
		return mcount;
	}

	public void setMcount(Integer mcount) {
		this.mcount = mcount;
	}

	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}
}
