package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.system.bo.Taste;

/**
 * A taste item as the handheld loads it (IPdaService.getExitMenuMemoVOs).
 */
public class PdaExitMenuMemoVO extends Taste implements IKeepClassMember {

	private static final long serialVersionUID = 1L;
}
