/*
 * Holds four nullable fields, id, parentId, name and type, with plain getters and setters; it
 * declares id itself rather than extending a base class, and it implements ITreeNode and
 * Serializable.
 */
package com.elnolin.eatery.style.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.tree.ITreeNode;

/**
 * A custom dish kind of the PDA menu style
 * (KindMenuStyleService.getCommonCustomKindMenus/getSpecialCustomKindMenus); the kinds form a
 * tree by parentId.
 */
public class CustomKindMenu implements ITreeNode, IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Nothing here checks parentId against any id.
	 */
	private String parentId;
	private String name;
	/**
	 * A Short code; compare it with equals, not ==.
	 */
	private Short type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
	}
}
