package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Result row of the iBatis statement SelfTestDetailService.getCustomerDiscountNum; nothing in the
 * code reads its properties, it is passed through to the view.
 */
public class CustomerDiscountVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}
