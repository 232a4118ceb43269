/*
 * Holds a name, an Integer areaNum and a list of Area objects on top of BaseDiff; areaNum and
 * areas are set separately, and nothing here keeps one in line with the other.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;
import com.elnolin.eatery.work.bo.Area;

import java.util.List;

public class Book extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String name;
	private Integer areaNum;
	/**
	 * setAreas keeps the caller's list, so later edits to that list show through getAreas.
	 */
	private List<Area> areas;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAreaNum() {
		return areaNum;
	}

	public void setAreaNum(Integer areaNum) {
		this.areaNum = areaNum;
	}

	public List<Area> getAreas() {
		return areas;
	}

	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}
}
