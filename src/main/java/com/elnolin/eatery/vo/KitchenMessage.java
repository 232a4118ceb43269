package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * A message to the kitchen pick-up screen (IKitchenService.queryKitchMessages); IKitchenService has
 * no implementation yet and nothing in the code reads its properties.
 */
public class KitchenMessage implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
}
