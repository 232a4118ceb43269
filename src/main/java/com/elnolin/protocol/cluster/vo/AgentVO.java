/*
 * Plain serializable value for a shop's agent (id, name, logo name) as the product center sends
 * it; it has no logic.
 */
package com.elnolin.protocol.cluster.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * The agent of a shop, sent by the product center on login.
 */
public class AgentVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String logoName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogoName() {
		return logoName;
	}

	public void setLogoName(String logoName) {
		this.logoName = logoName;
	}
}
