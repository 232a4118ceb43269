/*
 * Plain serializable value for a shop's first employee together with the user it logs in as. The
 * employee id and name are kept apart from the user id and user name, and all six fields are plain
 * strings.
 */
package com.elnolin.protocol.cluster.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * The first employee of a shop and its user, sent by the product center on login.
 */
public class EmployeeVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String spell;
	/**
	 * The login user of this employee, a separate id from the employee's own id.
	 */
	private String userId;
	private String userName;
	private String pwd;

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

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
