package com.elnolin.eatery.operations.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Result row of the iBatis statement SignBillService.querySignBillPayDetailList: a pay that a
 * settlement settled, with the properties of a pay not settled yet.
 */
public class SignBillPayDetailVO extends SignBillPayVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}
