/*
 * Adapts any ITreeNode into a node that can hold children. The constructor copies id, parentId and
 * name from the wrapped object once; later setters change only this node's copies, and the wrapped
 * object stays reachable through getOrign. Nodes are linked by addChild, and isRoot decides which
 * ones start a tree.
 */
package com.elnolin.eatery.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 树节点：包着原始对象（orign），带子节点列表。由 TreeBuilder 连成树后交给页面显示或递归处理。
 * 子类可以不包原始对象，自行设置 id、parentId、name。
 */
public class TreeNode implements ITreeNode, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String parentId;

	private String name;

	private ITreeNode orign;

	/**
	 * Created with the node and never replaced, so getChildren never returns null.
	 */
	private List<TreeNode> children = new ArrayList<TreeNode>();

	public TreeNode() {
	}

	/**
	 * 以原始对象的 id、parentId、name 建节点。
	 */
	public TreeNode(ITreeNode orign) {
		this.orign = orign;
		// The wrapped object must not be null; its getters are read once here.
		this.id = orign.getId();
		this.parentId = orign.getParentId();
		this.name = orign.getName();
	}

	/**
	 * parentId 为空或 "0" 的是顶层节点。
	 */
	public boolean isRoot() {
		// Only null, "" and exactly "0" count as root; for example "00" or " " is a real parent
		// id.
		return parentId == null || parentId.length() == 0 || "0".equals(parentId);
	}

	public void addChild(TreeNode child) {
		children.add(child);
	}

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

	public ITreeNode getOrign() {
		return orign;
	}

	/**
	 * Returns the live list, so changes made through it change this node's children.
	 */
	public List<TreeNode> getChildren() {
		return children;
	}
}
