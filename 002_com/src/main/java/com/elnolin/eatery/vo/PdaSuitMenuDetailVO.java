package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * Data the handheld loads through IPdaService; IPdaService has no implementation yet and nothing
 * in the code reads its properties.
 */
public class PdaSuitMenuDetailVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}
