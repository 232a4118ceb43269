package com.elnolin.eatery.operations.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Result row of the iBatis statement AccountDealService.queryAccountInfo; nothing in the code
 * reads its properties, it is passed through to the view.
 */
public class AccountInfo implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}
