package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * How many menus have a setting (picture, explanation or introduction) and how many have none
 * (SelfTestService.getMenuPicInfo, getMenuExplainInfo, getMenuIntroduceInfo).
 */
public class MenuSettingVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Integer settingNum;
	private Integer unSettingNum;

	public Integer getSettingNum() {
		return settingNum;
	}

	public void setSettingNum(Integer settingNum) {
		this.settingNum = settingNum;
	}

	public Integer getUnSettingNum() {
		return unSettingNum;
	}

	public void setUnSettingNum(Integer unSettingNum) {
		this.unSettingNum = unSettingNum;
	}
}
