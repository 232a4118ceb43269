package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.menu.bo.Menu;

/**
 * A dish as the handheld loads it (IPdaService.getPdaMenuVOs).
 */
public class PdaMenuVO extends Menu implements IKeepClassMember {

	private static final long serialVersionUID = 1L;
}
