/*
 * A plain bean on BaseDiff for an area: code, name, orign_Id, an isPoint Short, an ischeck Boolean
 * and a sortCode, each with a getter and setter and no checks, so any rule on these values lives
 * in the code that uses them.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

public class Area extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String orign_Id;
	private Short isPoint;
	private Boolean ischeck;
	private Integer sortCode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public Short getIsPoint() {
		return isPoint;
	}

	public void setIsPoint(Short isPoint) {
		this.isPoint = isPoint;
	}

	public Boolean getIscheck() {
		return ischeck;
	}

	public void setIscheck(Boolean ischeck) {
		this.ischeck = ischeck;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}
}
