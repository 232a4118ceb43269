/*
 * A customer record that Base stores in table CUSTOMER. It extends Base directly, so it carries no
 * ENTITYID. DataInit.init fills its fields by column name and Base.save writes them back, with sex
 * stored as a Short number and birthday as epoch milliseconds.
 */
package com.elnolin.card.bo;

import com.elnolin.bo.Base;

import java.util.Date;
import java.util.List;

public class Customer extends Base {

	private static final long serialVersionUID = 1L;

	private String address;

	private Date birthday;

	private String certificate;

	private String company;

	private String email;

	private String job;

	private String keyword;

	private String memo;

	private String mobile;

	private String name;

	private String phone;

	private String pos;

	private Short sex;

	/**
	 * The card list travels with the object only. init and save touch it only if table CUSTOMER
	 * has a CARDS column, and the row mapping has no conversion for a List, so the list is
	 * normally filled by the caller.
	 */
	private List<Card> cards;

	/**
	 * Written only if CUSTOMER has a SPELL column; otherwise save skips it.
	 */
	private String spell;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public Short getSex() {
		return sex;
	}

	public void setSex(Short sex) {
		this.sex = sex;
	}

	public List<Card> getCards() {
		return cards;
	}

	public void setCards(List<Card> cards) {
		this.cards = cards;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}
}
