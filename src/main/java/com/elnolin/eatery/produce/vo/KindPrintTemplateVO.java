package com.elnolin.eatery.produce.vo;

import com.elnolin.eatery.tree.TreeNode;

/**
 * Node of the print template kind tree (KindPrintTemplateService.getKindPrintTemplateTree): id and
 * name copied from a KindPrintTemplate, hung under a made-up root.
 */
public class KindPrintTemplateVO extends TreeNode {

	private static final long serialVersionUID = 1L;
}
