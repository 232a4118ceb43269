/*
 * Base for print value objects that gives each one a mutable extra map of named values, starting
 * empty. setExtra replaces the map outright, null included.
 */
package com.elnolin.eatery.print.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractVO implements Serializable {

	private static final long serialVersionUID = 54848803686721671L;

	private Map<String, Object> extra = new HashMap<String, Object>();

	public Map<String, Object> getExtra() {
		return extra;
	}

	public void setExtra(Map<String, Object> extra) {
		this.extra = extra;
	}

}
