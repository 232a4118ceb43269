package com.elnolin.eatery.menu.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Result row of the iBatis statement MenuLanguageService.queryMenuLanguageVOs; nothing in the
 * code reads its properties, it is passed through to the view.
 */
public class MenuLanguageVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}
