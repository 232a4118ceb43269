/*
 * Produces a flat, indented option list for a category dropdown. TreeUtil builds the tree under
 * the root, collect walks it in pre-order, and each option's children are then cleared. Subclasses
 * change the root name and extra property by overriding getRootName and getPropMethod.
 */
package com.elnolin.eatery.utils;

import java.util.ArrayList;
import java.util.List;

import com.elnolin.eatery.tree.TreeObject;

/**
 * 把菜品分类（含菜谱分类）格式化成下拉框选项：按先序排列，level 表示缩进层级，prop 为分类的 isInclude。
 * 首项是 id 为 "0" 的"全部分类"根节点，选它即为顶层。
 */
public class TreeSelectUtil {

	/** 菜品分类树的根名称 */
	private static final String KIND_MENU_ROOT_NAME = "MULTI_000295";

	/**
	 * Any value other than 0 shows the root.
	 */
	private int isShowRoot = 1;

	/**
	 * 是否列出根节点：1 列出（默认），0 不列出（其余节点层级不变）。
	 */
	public void setIsShowRoot(int isShowRoot) {
		this.isShowRoot = isShowRoot;
	}

	/**
	 * 格式化成选项列表。excludeId 不为空时，去掉该节点及其所有下级（编辑分类时它不能做自己的上级）。
	 */
	public List<TreeObject> treeFormat(List<?> list, String excludeId) {
		TreeUtil treeUtil = new TreeUtil();
		treeUtil.setRootName(getRootName());
		treeUtil.setPropMethod(getPropMethod());
		// TreeUtil always returns a single-element list holding the root, so get(0) cannot fail.
		TreeObject root = treeUtil.treeFormat(list).get(0);

		List<TreeObject> options = new ArrayList<TreeObject>();
		collect(root, excludeId, options);
		// When the root is hidden, levels are not renumbered, so top-level options stay at level
		// 1.
		if (isShowRoot == 0 && !options.isEmpty()) {
			options.remove(0);
		}
		for (TreeObject option : options) {
			// Children are cleared only after collect, which still needed them; the options come
			// out flat, with order and level carrying the structure.
			option.getChildren().clear();
		}
		return options;
	}

	/**
	 * 根节点名称
	 */
	protected String getRootName() {
		return KIND_MENU_ROOT_NAME;
	}

	/**
	 * 放进 prop 的属性的方法名，null 表示不取
	 */
	protected String getPropMethod() {
		return "getIsInclude";
	}

	private void collect(TreeObject node, String excludeId, List<TreeObject> options) {
		// Skipping a node also skips its whole subtree. The root is never skipped, even when
		// excludeId is "0". Example: tree A(A1), B with excludeId A gives [root, B].
		if (excludeId != null && excludeId.equals(node.getId()) && !TreeUtil.ROOT_ID.equals(node.getId())) {
			return;
		}
		options.add(node);
		for (TreeObject child : node.getChildren()) {
			collect(child, excludeId, options);
		}
	}
}
