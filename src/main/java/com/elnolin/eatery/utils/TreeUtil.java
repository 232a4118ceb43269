/*
 * Converts arbitrary objects into a TreeObject tree under one synthetic root. Each item's id,
 * name, parent id and optional property are read by reflection and turned into a node. Nodes are
 * linked by parent id, every unplaced node is attached to the root, and levels are then set
 * depth-first, with the root at 0.
 */
package com.elnolin.eatery.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.elnolin.eatery.tree.TreeObject;

/**
 * 把平铺列表格式化成页面用的 TreeObject 树：所有对象挂在一个虚拟根节点（id 为 "0"，名称为 rootName）下。
 * 对象的 id、名称、父 id 和附加属性都按方法名反射读取（getId、getName、parentIdMethod、propMethod）。
 */
public class TreeUtil {

	/** 虚拟根节点的 id，顶层对象的 parentId 即为它 */
	static final String ROOT_ID = "0";

	private String rootName;

	/**
	 * Settable so items whose parent getter has another name can still be linked.
	 */
	private String parentIdMethod = "getParentId";

	private String propMethod;

	/**
	 * 虚拟根节点的名称（通常是 MULTI_ 多语言键）。
	 */
	public void setRootName(String rootName) {
		this.rootName = rootName;
	}

	/**
	 * 取父 id 的方法名，默认 "getParentId"。
	 */
	public void setParentIdMethod(String parentIdMethod) {
		this.parentIdMethod = parentIdMethod;
	}

	/**
	 * 取附加属性（放进 TreeObject.prop）的方法名，例如 "getIsInclude"；不设置则不取。
	 */
	public void setPropMethod(String propMethod) {
		this.propMethod = propMethod;
	}

	/**
	 * 格式化成树，返回只含虚拟根节点的列表。父节点不在列表中的对象挂在根节点下，子节点保持输入顺序。
	 */
	public List<TreeObject> treeFormat(List<?> list) {
		TreeObject root = new TreeObject();
		root.setId(ROOT_ID);
		root.setName(rootName);
		root.setLevel(0);

		List<TreeObject> nodes = new ArrayList<TreeObject>();
		Map<String, TreeObject> nodeMap = new HashMap<String, TreeObject>();
		if (list != null) {
			for (Object item : list) {
				TreeObject node = new TreeObject();
				// Ids are converted with toString, so numeric ids match string parent ids as long
				// as their text matches; null stays null.
				node.setId(toString(invoke(item, "getId")));
				node.setName(toString(invoke(item, "getName")));
				node.setParentId(toString(invoke(item, parentIdMethod)));
				if (propMethod != null) {
					// The property value is kept as the raw object returned, not converted to a
					// string.
					node.setProp(invoke(item, propMethod));
				}
				nodes.add(node);
				// On duplicate ids, the first node wins the map entry, and later duplicates can
				// never be parents.
				if (node.getId() != null && !nodeMap.containsKey(node.getId())) {
					nodeMap.put(node.getId(), node);
				}
			}
		}
		for (TreeObject node : nodes) {
			TreeObject parent = node.getParentId() == null ? null : nodeMap.get(node.getParentId());
			if (parent == null || parent == node) {
				// A node whose parent is missing or itself has its parentId rewritten to "0", so
				// the page sees it as a direct child of the root even if the data named another
				// parent.
				node.setParentId(ROOT_ID);
				root.addChild(node);
			} else {
				parent.addChild(node);
			}
		}
		// Levels are set only after all links are made, because a child may come before its parent
		// in the input; root 0, top-level 1, their children 2.
		setLevels(root, 0);

		List<TreeObject> result = new ArrayList<TreeObject>();
		result.add(root);
		return result;
	}

	private void setLevels(TreeObject node, int level) {
		node.setLevel(level);
		for (TreeObject child : node.getChildren()) {
			setLevels(child, level + 1);
		}
	}

	/**
	 * Any missing public getter, or one that throws, fails the whole format call with
	 * IllegalArgumentException.
	 */
	private static Object invoke(Object target, String methodName) {
		try {
			Method method = target.getClass().getMethod(methodName);
			return method.invoke(target);
		} catch (Exception e) {
			throw new IllegalArgumentException(target.getClass().getName() + "." + methodName + "() 调用失败", e);
		}
	}

	private static String toString(Object value) {
		return value == null ? null : value.toString();
	}
}
