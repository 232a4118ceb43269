/*
 * Links a flat list of ITreeNode items into TreeNode trees using each node's parentId. buildTree
 * does the linking, first mapping every id to its node and then attaching each node to its parent
 * or keeping it as a root. buildRootTree puts those roots under a synthetic root, so setRootName
 * must be called before it.
 */
package com.elnolin.eatery.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.elnolin.eatery.tree.ITreeNode;
import com.elnolin.eatery.tree.TreeNode;

/**
 * 把按 parentId 关联的平铺列表连成 TreeNode 树。
 */
public class TreeBuilder {

	/** 虚拟根节点的 id，顶层对象的 parentId 即为它 */
	private static final String ROOT_ID = "0";

	private String rootName;

	/**
	 * 连成树，返回顶层节点（保持输入顺序）。父节点不在列表中的都算顶层，所以只取一棵子树时也能连上。
	 * 列表中已是 TreeNode 的元素直接使用，其余的包成 TreeNode。
	 */
	public static List<TreeNode> buildTree(List<? extends ITreeNode> list) {
		if (list == null || list.isEmpty()) {
			return new ArrayList<TreeNode>();
		}
		List<TreeNode> nodes = new ArrayList<TreeNode>(list.size());
		Map<String, TreeNode> nodeMap = new HashMap<String, TreeNode>();
		for (ITreeNode item : list) {
			// TreeNode items are reused as they are, so the children added below change the
			// caller's own objects.
			TreeNode node = item instanceof TreeNode ? (TreeNode) item : new TreeNode(item);
			nodes.add(node);
			// When an id repeats, the first node keeps the map entry, and children naming that id
			// attach to it; a node with a null id can never be a parent.
			if (node.getId() != null && !nodeMap.containsKey(node.getId())) {
				nodeMap.put(node.getId(), node);
			}
		}
		List<TreeNode> roots = new ArrayList<TreeNode>();
		for (TreeNode node : nodes) {
			TreeNode parent = node.getParentId() == null ? null : nodeMap.get(node.getParentId());
			// A node whose parent is missing, null, or itself becomes a root, so a list with A and
			// its child A1 but not A's parent yields [A], with A1 under A.
			if (parent == null || parent == node) {
				roots.add(node);
			} else {
				parent.addChild(node);
			}
		}
		return roots;
	}

	/**
	 * 虚拟根节点的名称（通常是 MULTI_ 多语言键）。
	 */
	public void setRootName(String rootName) {
		this.rootName = rootName;
	}

	/**
	 * 连成树并挂到一个虚拟根节点下，返回只含该根节点的列表。根节点的原始对象是 rootClass 的新实例，
	 * id 为 "0"，名称为 rootName。
	 */
	public <T extends ITreeNode> List<TreeNode> buildRootTree(List<T> list, Class<T> rootClass) {
		// The root's backing object needs a public no-argument constructor plus public
		// setId(String) and setName(String); otherwise IllegalArgumentException is thrown.
		TreeNode root = new TreeNode(newRootObject(rootClass));
		root.setId(ROOT_ID);
		root.setName(rootName);
		// The root's parentId is cleared so nothing treats it as a child.
		root.setParentId(null);
		for (TreeNode node : buildTree(list)) {
			root.addChild(node);
		}
		// singletonList is immutable, so callers cannot add more roots to the returned list.
		return Collections.singletonList(root);
	}

	private <T extends ITreeNode> T newRootObject(Class<T> rootClass) {
		try {
			T root = rootClass.newInstance();
			Method setId = rootClass.getMethod("setId", String.class);
			setId.invoke(root, ROOT_ID);
			Method setName = rootClass.getMethod("setName", String.class);
			setName.invoke(root, rootName);
			return root;
		} catch (Exception e) {
			throw new IllegalArgumentException("无法建立根节点: " + rootClass.getName(), e);
		}
	}
}
