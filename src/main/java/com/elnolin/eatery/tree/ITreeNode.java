package com.elnolin.eatery.tree;

/**
 * 可排成树的对象（分类、打印行、树节点等）：以 parentId 指向父节点的 id，顶层的 parentId 为空或 "0"。
 */
public interface ITreeNode {

	String getId();

	String getParentId();

	String getName();
}
