/*
 * Holds a production plan's settings together with its menus and printers. Each is kept in two
 * forms: a list of MenuProducePlan or ProducePlanPrinter objects, and a separate string. No member
 * here converts between the two forms, so whichever form a caller reads must have been filled by
 * whoever built the plan.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;
import com.elnolin.eatery.menu.bo.MenuProducePlan;

import java.util.List;

public class ProducePlan extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String name;
	private Integer charCount;
	private Short isAutoPrint;
	private Short isCut;
	/**
	 * isSelected is an Integer while isAutoPrint and isCut are Short, and Integer.equals returns
	 * false for a Short of the same number.
	 */
	private Integer isSelected;
	/**
	 * setMenuList keeps the list reference it is given, so later edits to that list show through
	 * getMenuList; it leaves menus unchanged.
	 */
	private List<MenuProducePlan> menuList;
	private String menus;
	private String opUserId;
	private String pantryId;
	private String pointRule;
	private Integer printNum;
	private String printerIp;
	/**
	 * printerList behaves the same way as menuList and is independent of printers and printerIp.
	 */
	private List<ProducePlanPrinter> printerList;
	private String printers;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getCharCount() {
		return charCount;
	}

	public void setCharCount(Integer charCount) {
		this.charCount = charCount;
	}

	public Short getIsAutoPrint() {
		return isAutoPrint;
	}

	public void setIsAutoPrint(Short isAutoPrint) {
		this.isAutoPrint = isAutoPrint;
	}

	public Short getIsCut() {
		return isCut;
	}

	public void setIsCut(Short isCut) {
		this.isCut = isCut;
	}

	public Integer getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Integer isSelected) {
		this.isSelected = isSelected;
	}

	public List<MenuProducePlan> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<MenuProducePlan> menuList) {
		this.menuList = menuList;
	}

	public String getMenus() {
		return menus;
	}

	public void setMenus(String menus) {
		this.menus = menus;
	}

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}

	public String getPantryId() {
		return pantryId;
	}

	public void setPantryId(String pantryId) {
		this.pantryId = pantryId;
	}

	public String getPointRule() {
		return pointRule;
	}

	public void setPointRule(String pointRule) {
		this.pointRule = pointRule;
	}

	public Integer getPrintNum() {
		return printNum;
	}

	public void setPrintNum(Integer printNum) {
		this.printNum = printNum;
	}

	public String getPrinterIp() {
		return printerIp;
	}

	public void setPrinterIp(String printerIp) {
		this.printerIp = printerIp;
	}

	public List<ProducePlanPrinter> getPrinterList() {
		return printerList;
	}

	public void setPrinterList(List<ProducePlanPrinter> printerList) {
		this.printerList = printerList;
	}

	public String getPrinters() {
		return printers;
	}

	public void setPrinters(String printers) {
		this.printers = printers;
	}
}
