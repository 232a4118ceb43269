package com.elnolin.eatery.view.bo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * One special fee of a bill (BillDetail.specialFeeDetails); nothing in the code reads its
 * properties, it is passed through to the front end.
 */
public class SpecialFeeDetail implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}
