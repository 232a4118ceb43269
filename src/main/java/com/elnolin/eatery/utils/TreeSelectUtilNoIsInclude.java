/*
 * Overrides TreeSelectUtil's two hooks to use a different root name and no extra property.
 */
package com.elnolin.eatery.utils;

/**
 * 同 TreeSelectUtil，用于没有 isInclude 的原料分类：不取附加属性，根节点为原料分类的"全部分类"。
 */
public class TreeSelectUtilNoIsInclude extends TreeSelectUtil {

	/** 原料分类树的根名称 */
	private static final String KIND_RAW_ROOT_NAME = "MULTI_000300";

	@Override
	protected String getRootName() {
		return KIND_RAW_ROOT_NAME;
	}

	@Override
	protected String getPropMethod() {
		// Null makes TreeUtil skip the property lookup, so the items need no getIsInclude method.
		return null;
	}
}
