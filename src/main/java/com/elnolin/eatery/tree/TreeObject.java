/*
 * Tree data for pages, filled by callers through setters. Each node keeps an id, a parent id, a
 * name, a depth, one extra value and its children. The same class serves both a nested tree and a
 * flat list in which level gives the depth.
 */
package com.elnolin.eatery.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面用的树形数据：TreeUtil 输出带子节点的树，TreeSelectUtil 输出按先序排好、以 level 表示缩进的
 * 下拉选项。prop 是按需取出的一个附加属性（例如分类的 isInclude）。
 */
public class TreeObject implements ITreeNode, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String parentId;

	private String name;

	/** 层级，根为 0 */
	private int level;

	/**
	 * Untyped, so readers must know which value the filler put here.
	 */
	private Object prop;

	/**
	 * Created with the object and never replaced, so it is never null; an empty list means a leaf.
	 */
	private List<TreeObject> children = new ArrayList<TreeObject>();

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Object getProp() {
		return prop;
	}

	public void setProp(Object prop) {
		this.prop = prop;
	}

	/**
	 * Returns the live list; adding to it is the same as calling addChild.
	 */
	public List<TreeObject> getChildren() {
		return children;
	}

	public void addChild(TreeObject child) {
		children.add(child);
	}
}
