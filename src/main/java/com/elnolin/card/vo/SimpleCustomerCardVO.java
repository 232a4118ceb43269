/*
 * Small serializable value holding a customer name and a Short sex code, both nullable. Because it
 * is an IKeepClassMember, its fields and accessors keep their names.
 */
package com.elnolin.card.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A customer found by phone (CardService.findCustomer): name and sex.
 */
public class SimpleCustomerCardVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String cname;
	private Short sex;

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public Short getSex() {
		return sex;
	}

	public void setSex(Short sex) {
		this.sex = sex;
	}
}
