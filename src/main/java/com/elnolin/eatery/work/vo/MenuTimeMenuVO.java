package com.elnolin.eatery.work.vo;

import java.io.Serializable;
import java.util.Date;

import com.elnolin.core.IKeepClassMember;

/**
 * A menu time slot with its start and end dates and the number of menus in it
 * (SelfTestService.getMenuTimeMenuNum).
 */
public class MenuTimeMenuVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String menuTimeName;
	private Date startDate;
	private Date endDate;
	private Integer num;

	public String getMenuTimeName() {
		return menuTimeName;
	}

	public void setMenuTimeName(String menuTimeName) {
		this.menuTimeName = menuTimeName;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}
}
