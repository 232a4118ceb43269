/*
 * Holds a bookId, a menuId, Short flags, Double prices and sort data on top of BaseDiff.
 * getShowPrice chooses between specialPrice and price. isChanged compares an earlier snapshot
 * field by field through same to decide whether the row differs. All values are boxed, so any may
 * be null, and null counts as a value of its own.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;
import com.elnolin.bo.IChangeObject;

public class BookMenu extends BaseDiff implements IChangeObject {

	private static final long serialVersionUID = 1L;

	private String bookId;
	/**
	 * The is* flags are boxed Shorts with no range check; isChanged treats null and 0 as
	 * different.
	 */
	private Short isChangeprice;
	private Short isGive;
	private Short isInclude;
	private Short isRatio;
	private Short isSelf;
	private Short isSpecial;
	private String kindBookMenuId;
	/**
	 * Prices are compared with Double.equals in isChanged, so 0.0 and -0.0 count as a change while
	 * two NaN values do not.
	 */
	private Double memberPrice;
	private String menuId;
	private Double price;
	private Double specialPrice;
	private String buyAccount;
	private Short isStyle;
	private String keyword;
	private String kindCode;
	private Integer sortCode;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public Short getIsChangeprice() {
		return isChangeprice;
	}

	public void setIsChangeprice(Short isChangeprice) {
		this.isChangeprice = isChangeprice;
	}

	public Short getIsGive() {
		return isGive;
	}

	public void setIsGive(Short isGive) {
		this.isGive = isGive;
	}

	public Short getIsInclude() {
		return isInclude;
	}

	public void setIsInclude(Short isInclude) {
		this.isInclude = isInclude;
	}

	public Short getIsRatio() {
		return isRatio;
	}

	public void setIsRatio(Short isRatio) {
		this.isRatio = isRatio;
	}

	public Short getIsSelf() {
		return isSelf;
	}

	public void setIsSelf(Short isSelf) {
		this.isSelf = isSelf;
	}

	public Short getIsSpecial() {
		return isSpecial;
	}

	public void setIsSpecial(Short isSpecial) {
		this.isSpecial = isSpecial;
	}

	public String getKindBookMenuId() {
		return kindBookMenuId;
	}

	public void setKindBookMenuId(String kindBookMenuId) {
		this.kindBookMenuId = kindBookMenuId;
	}

	public Double getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(Double memberPrice) {
		this.memberPrice = memberPrice;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(Double specialPrice) {
		this.specialPrice = specialPrice;
	}

	public String getBuyAccount() {
		return buyAccount;
	}

	public void setBuyAccount(String buyAccount) {
		this.buyAccount = buyAccount;
	}

	public Short getIsStyle() {
		return isStyle;
	}

	public void setIsStyle(Short isStyle) {
		this.isStyle = isStyle;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}

	/**
	 * The price shown for ordering: the special price when there is a positive one, else the
	 * price (the same rule as MenuVO).
	 */
	public Double getShowPrice() {
		// The null check must come first because doubleValue on null throws; 0 or below falls back
		// to price. E.g. specialPrice 12.5 and price 18 give 12.5; specialPrice 0 and price 18
		// give 18.
		if (this.specialPrice != null && this.specialPrice.doubleValue() > 0d) {
			return this.specialPrice;
		}
		// Null when price was never set and there is no positive specialPrice.
		return this.price;
	}

	/**
	 * Changed unless the previous state is the same kind of object with equal values.
	 */
	@Override
	public boolean isChanged(Object before) {
		// Also true for null, since instanceof is false on null; an instance of a subclass goes on
		// to the field checks.
		if (!(before instanceof BookMenu)) {
			return true;
		}
		BookMenu last = (BookMenu) before;
		// The chain stops at the first unequal pair. It covers all seventeen fields declared here
		// plus getIsValid from the parent, so a new field must be added here or its edits go
		// unnoticed. E.g. copies differing only in keyword give true.
		return !(same(getIsValid(), last.getIsValid())
				&& same(bookId, last.bookId)
				&& same(isChangeprice, last.isChangeprice)
				&& same(isGive, last.isGive)
				&& same(isInclude, last.isInclude)
				&& same(isRatio, last.isRatio)
				&& same(isSelf, last.isSelf)
				&& same(isSpecial, last.isSpecial)
				&& same(kindBookMenuId, last.kindBookMenuId)
				&& same(memberPrice, last.memberPrice)
				&& same(menuId, last.menuId)
				&& same(price, last.price)
				&& same(specialPrice, last.specialPrice)
				&& same(buyAccount, last.buyAccount)
				&& same(isStyle, last.isStyle)
				&& same(keyword, last.keyword)
				&& same(kindCode, last.kindCode)
				&& same(sortCode, last.sortCode));
	}

	/**
	 * Both null is equal and exactly one null is unequal; otherwise a.equals(b) decides, so Short
	 * 1 never equals Integer 1.
	 */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
