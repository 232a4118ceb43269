package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.menu.bo.KindMenu;

/**
 * A dish kind without sub kinds as the handheld loads it (IPdaService.getPdaKindMenuVOs).
 */
public class PdaKindMenuVO extends KindMenu implements IKeepClassMember {

	private static final long serialVersionUID = 1L;
}
