package com.elnolin.eatery.view.bo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * Result row of the iBatis statement SystemLoad.getShortcuts (快键按钮); nothing in the code reads
 * its properties, it is passed through to the front end.
 */
public class ShortcutVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}
