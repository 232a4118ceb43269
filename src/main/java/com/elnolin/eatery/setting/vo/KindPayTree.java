package com.elnolin.eatery.setting.vo;

import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.tree.TreeNode;

/**
 * Node of the kind pay tree (KindPayAction.listTree): kind pays hang under the made-up root
 * "root", their details under the kind pay.
 */
public class KindPayTree extends TreeNode {

	private static final long serialVersionUID = 1L;

	/** id of the made-up root node the kind pays hang under */
	private static final String ROOT_ID = "root";

	public KindPayTree(KindPay kindPay) {
		setId(kindPay.getId());
		setName(kindPay.getName());
		if (!ROOT_ID.equals(kindPay.getId())) {
			setParentId(ROOT_ID);
		}
	}

	public KindPayTree(KindPayDetail kindPayDetail) {
		setId(kindPayDetail.getId());
		setName(kindPayDetail.getName());
		setParentId(kindPayDetail.getKindPayId());
	}
}
