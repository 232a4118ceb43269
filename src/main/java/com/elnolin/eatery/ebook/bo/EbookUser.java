/*
 * Holds one e-book user as a plain bean on BaseDiff, with a username, pwd, name, email and mobile.
 * EmenuUserVO carries one of these as the user of an e-menu login result, and nothing here
 * validates or derives any field.
 */
package com.elnolin.eatery.ebook.bo;

import com.elnolin.bo.BaseDiff;

public class EbookUser extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String email;
	private String mobile;
	private String name;
	private String pwd;
	private String username;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
