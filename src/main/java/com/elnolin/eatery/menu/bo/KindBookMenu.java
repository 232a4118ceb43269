/*
 * Holds a bookId, innerCode, name, parentId, a Short isInclude and an Integer sortCode on top of
 * BaseDiff, and is typed as an ITreeNode; it has no logic, only stored values.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;
import com.elnolin.eatery.tree.ITreeNode;

public class KindBookMenu extends BaseDiff implements ITreeNode {

	private static final long serialVersionUID = 1L;

	private String bookId;
	private String innerCode;
	private Short isInclude;
	private String name;
	private String parentId;
	private Integer sortCode;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public Short getIsInclude() {
		return isInclude;
	}

	public void setIsInclude(Short isInclude) {
		this.isInclude = isInclude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		// parentId is a plain String; nothing here checks that it names an existing node.
		this.parentId = parentId;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}
}
