package com.elnolin.eatery.setting.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Result row of the iBatis statement KindPayService.getPayRecordVO (a sign-bill company's pay
 * records); nothing in the code reads its properties, it is passed through to the view.
 */
public class PayRecordVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}
