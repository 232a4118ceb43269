/*
 * Declares nothing beyond serialVersionUID; its state and behaviour are inherited from BaseDiff.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

public class SignSet extends BaseDiff {

	private static final long serialVersionUID = 1L;
}
