package com.elnolin.rerp.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * An id and name pair for the choice lists of the report apps.
 */
public class NameItemVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public NameItemVO(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
