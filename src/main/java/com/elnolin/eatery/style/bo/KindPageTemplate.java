/*
 * Extends Base and implements ITreeNode, holding three nullable strings: resolution, name and
 * parentId.
 */
package com.elnolin.eatery.style.bo;

import com.elnolin.bo.Base;
import com.elnolin.eatery.tree.ITreeNode;

public class KindPageTemplate extends Base implements ITreeNode {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as plain text; nothing here parses it or checks its format.
	 */
	private String resolution;
	private String name;
	private String parentId;

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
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
		this.parentId = parentId;
	}
}
