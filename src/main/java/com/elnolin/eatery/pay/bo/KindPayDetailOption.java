/*
 * One choice under a KindPayDetail, linked to it by kindPayDetailId. It carries a name, a sortCode
 * for ordering, a spell string and orign_Id, and all of them are null until set.
 */
package com.elnolin.eatery.pay.bo;

import com.elnolin.bo.BaseDiff;

public class KindPayDetailOption extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String kindPayDetailId;
	private String name;
	private String orign_Id;
	private Integer sortCode;
	private String spell;

	public String getKindPayDetailId() {
		return kindPayDetailId;
	}

	public void setKindPayDetailId(String kindPayDetailId) {
		this.kindPayDetailId = kindPayDetailId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrign_Id() {
		return orign_Id;
	}

	public void setOrign_Id(String orign_Id) {
		this.orign_Id = orign_Id;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}
}
