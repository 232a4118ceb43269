/*
 * Binds a production plan to either a dish or a dish kind, as plain properties. The type field
 * says which one, menuOrKindId holds the id, and kindName and menuName carry display names.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;

public class MenuProducePlan extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 菜肴的出品计划 */
	public static final Short TYPE_MENU = Short.valueOf((short) 1);
	/** 分类的出品计划 (MenuProducePlanAction binds and reads kinds as type 0) */
	public static final Short TYPE_KIND = Short.valueOf((short) 0);

	/**
	 * Only type tells whether this is a dish id or a kind id, and a null type matches neither
	 * TYPE_MENU (1) nor TYPE_KIND (0).
	 */
	private String menuOrKindId;
	private String prodPlanId;
	private Short type;
	private String kindName;
	private String menuName;

	public String getMenuOrKindId() {
		return menuOrKindId;
	}

	public void setMenuOrKindId(String menuOrKindId) {
		this.menuOrKindId = menuOrKindId;
	}

	public String getProdPlanId() {
		return prodPlanId;
	}

	public void setProdPlanId(String prodPlanId) {
		this.prodPlanId = prodPlanId;
	}

	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
}
