/*
 * Holds a kind's codes, names, a deduct amount and kind, a parentId, warehouse and taste data, and
 * a list of MenuKindTaste on top of BaseDiff, typed as an ITreeNode. Every member is a plain
 * getter or setter, with no checks and no derived values. Unlike Menu and BookMenu, it does not
 * implement IChangeObject and has no isChanged.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;
import com.elnolin.eatery.tree.ITreeNode;

import java.util.List;

public class KindMenu extends BaseDiff implements ITreeNode {

	private static final long serialVersionUID = 1L;

	private String code;
	/**
	 * deduct and deductKind are stored separately; nothing here ties the amount to the kind or
	 * checks its range.
	 */
	private Double deduct;
	private Short deductKind;
	private String groupKindId;
	private String innerCode;
	private Short isInclude;
	private String name;
	private String orign_Id;
	/**
	 * A plain String; nothing checks that it names an existing node.
	 */
	private String parentId;
	/**
	 * sortCode is a String here, unlike the Integer in Menu and BookMenu; compared as Strings,
	 * "10" comes before "9".
	 */
	private String sortCode;
	/**
	 * tasteArr is a single String kept next to the menuKindTastes list, and the two are set
	 * independently.
	 */
	private String tasteArr;
	private String wareHouseId;
	private Short isCheck;
	/**
	 * setMenuKindTastes keeps the caller's list, so edits to that list show here.
	 */
	private List<MenuKindTaste> menuKindTastes;
	private String proplanName;
	/**
	 * wareHouseName, parentKindMenuName and groupKindMenuName are stored apart from wareHouseId,
	 * parentId and groupKindId, so setting an id leaves the matching name as it was.
	 */
	private String wareHouseName;
	private String parentKindMenuName;
	private String groupKindMenuName;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Double getDeduct() {
		return deduct;
	}

	public void setDeduct(Double deduct) {
		this.deduct = deduct;
	}

	public Short getDeductKind() {
		return deductKind;
	}

	public void setDeductKind(Short deductKind) {
		this.deductKind = deductKind;
	}

	public String getGroupKindId() {
		return groupKindId;
	}

	public void setGroupKindId(String groupKindId) {
		this.groupKindId = groupKindId;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public Short getIsInclude() {
		return isInclude;
	}

	public void setIsInclude(Short isInclude) {
		this.isInclude = isInclude;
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

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getSortCode() {
		return sortCode;
	}

	public void setSortCode(String sortCode) {
		this.sortCode = sortCode;
	}

	public String getTasteArr() {
		return tasteArr;
	}

	public void setTasteArr(String tasteArr) {
		this.tasteArr = tasteArr;
	}

	public String getWareHouseId() {
		return wareHouseId;
	}

	public void setWareHouseId(String wareHouseId) {
		this.wareHouseId = wareHouseId;
	}

	public Short getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(Short isCheck) {
		this.isCheck = isCheck;
	}

	public List<MenuKindTaste> getMenuKindTastes() {
		return menuKindTastes;
	}

	public void setMenuKindTastes(List<MenuKindTaste> menuKindTastes) {
		this.menuKindTastes = menuKindTastes;
	}

	public String getProplanName() {
		return proplanName;
	}

	public void setProplanName(String proplanName) {
		this.proplanName = proplanName;
	}

	public String getWareHouseName() {
		return wareHouseName;
	}

	public void setWareHouseName(String wareHouseName) {
		this.wareHouseName = wareHouseName;
	}

	public String getParentKindMenuName() {
		return parentKindMenuName;
	}

	public void setParentKindMenuName(String parentKindMenuName) {
		this.parentKindMenuName = parentKindMenuName;
	}

	public String getGroupKindMenuName() {
		return groupKindMenuName;
	}

	public void setGroupKindMenuName(String groupKindMenuName) {
		this.groupKindMenuName = groupKindMenuName;
	}
}
