/*
 * Pairs a book name with a menu count; menuNum is a boxed Integer, so null stays distinct from a
 * count of 0 and must be checked before unboxing.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A book (menu list) and how many menus it holds (SelfTestService.getMenuNumOfMultiBook).
 */
public class BookMenuVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String bookName;
	private Integer menuNum;

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public Integer getMenuNum() {
		return menuNum;
	}

	public void setMenuNum(Integer menuNum) {
		this.menuNum = menuNum;
	}
}
