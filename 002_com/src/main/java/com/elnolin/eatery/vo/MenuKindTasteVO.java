package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * Result row of the iBatis statements BookMenuTaste.menuTastes and BookMenuTaste.kindTastes (口味);
 * nothing in the code reads its properties, it is passed through to the front ends.
 */
public class MenuKindTasteVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}
