/*
 * Adds no fields or methods; all its state comes from BaseDiff.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;

public class MakeLanguage extends BaseDiff {

	private static final long serialVersionUID = 1L;
}
