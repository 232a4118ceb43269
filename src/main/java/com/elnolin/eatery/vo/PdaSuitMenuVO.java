package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.menu.bo.Menu;

/**
 * A set meal (a dish with suit details) as the handheld loads it (IPdaService.getPdaSuitMenuVOs).
 */
public class PdaSuitMenuVO extends Menu implements IKeepClassMember {

	private static final long serialVersionUID = 1L;
}
