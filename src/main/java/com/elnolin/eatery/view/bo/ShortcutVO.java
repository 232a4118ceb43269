package com.elnolin.eatery.view.bo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * Result row of the iBatis statement SystemLoad.getShortcuts (快键按钮): the key the
 * shop gives the shortcut and the shortcut's value, passed through to the front end.
 */
public class ShortcutVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String keyName;
	private String keyValue;

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
}
