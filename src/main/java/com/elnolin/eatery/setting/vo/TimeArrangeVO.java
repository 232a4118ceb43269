/*
 * Carries one period as six nullable fields with getters and setters; nothing here checks that
 * beginTime is below endTime, so a period such as begin 1320 and end 120 is stored as given.
 */
package com.elnolin.eatery.setting.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A business period (TimeArrange); begin and end are minutes of the day. orign_Id is the id the
 * mobile clients post.
 */
public class TimeArrangeVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String entityId;
	private String name;
	/**
	 * An Integer, so it may be null; code that compares begin with end should handle null first.
	 */
	private Integer beginTime;
	private Integer endTime;
	private String orign_Id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Integer beginTime) {
		this.beginTime = beginTime;
	}

	public Integer getEndTime() {
		return endTime;
	}

	public void setEndTime(Integer endTime) {
		this.endTime = endTime;
	}

	/**
	 * The JavaBeans property name comes from this getter and setter as orign_Id, so renaming
	 * either changes the name any binder by property sees.
	 */
	public String getOrign_Id() {
		return orign_Id;
	}

	public void setOrign_Id(String orign_Id) {
		this.orign_Id = orign_Id;
	}
}
