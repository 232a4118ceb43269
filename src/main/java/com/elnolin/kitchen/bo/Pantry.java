/*
 * Holds one pantry's print settings as plain fields with getters and setters, plus the list of
 * PantryPlan records tied to it. No method does more than read or write one field.
 */
package com.elnolin.kitchen.bo;

import com.elnolin.bo.BaseDiff;

import java.util.List;

public class Pantry extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer fields stay null until they are set.
	 */
	private Integer charCount;
	/**
	 * The is* fields are Short, not boolean, so each can also be null when unset. No code here
	 * checks their values.
	 */
	private Short isAllPlan;
	private Short isAutoPrint;
	private Short isCut;
	private Short isTotalPrint;
	private String name;
	private String orign_Id;
	private Integer printNum;
	private String printerIp;
	/**
	 * getPantryPlans returns this same list, and setPantryPlans stores the caller's list, so
	 * changes made through either reference show up in this pantry.
	 */
	private List<PantryPlan> pantryPlans;

	public Integer getCharCount() {
		return charCount;
	}

	public void setCharCount(Integer charCount) {
		this.charCount = charCount;
	}

	public Short getIsAllPlan() {
		return isAllPlan;
	}

	public void setIsAllPlan(Short isAllPlan) {
		this.isAllPlan = isAllPlan;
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

	public Short getIsTotalPrint() {
		return isTotalPrint;
	}

	public void setIsTotalPrint(Short isTotalPrint) {
		this.isTotalPrint = isTotalPrint;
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

	public List<PantryPlan> getPantryPlans() {
		return pantryPlans;
	}

	public void setPantryPlans(List<PantryPlan> pantryPlans) {
		this.pantryPlans = pantryPlans;
	}
}
