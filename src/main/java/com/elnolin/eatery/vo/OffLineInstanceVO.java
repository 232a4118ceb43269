package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.work.bo.Instance;

/**
 * A dish ordered from a phone, carried in an OffLineVO; its properties are copied from the
 * Instance the phone sent.
 */
public class OffLineInstanceVO extends Instance implements IKeepClassMember {

	private static final long serialVersionUID = 1L;
}
