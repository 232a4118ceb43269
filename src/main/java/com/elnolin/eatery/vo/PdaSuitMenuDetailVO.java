package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;

/**
 * A line of a set meal as the handheld loads it (IPdaService.getPdaSuitMenuDetailVO).
 */
public class PdaSuitMenuDetailVO extends SuitMenuDetail implements IKeepClassMember {

	private static final long serialVersionUID = 1L;
}
