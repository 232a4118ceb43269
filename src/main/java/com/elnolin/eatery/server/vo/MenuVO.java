/*
 * Flat, mutable view of one menu item with naming, pricing, quantity, kind, shop, balance and flag
 * fields, most of them boxed so they can stay null. Beyond plain accessors it derives two display
 * values: getShowPrice chooses between specialPrice and price through isSpecial, and getShowName
 * shortens the name through StringUtil.substring.
 */
package com.elnolin.eatery.server.vo;

import com.elnolin.eatery.utils.StringUtil;

public class MenuVO {
	private String id;

	private String menuId;

	private String name;

	private String spell;

	private String spell2;

	private String unit;

	/**
	 * Regular price; getShowPrice returns it whenever specialPrice is null or not greater than
	 * zero.
	 */
	private Double price;

	/**
	 * Counts as a special price only when non-null and strictly positive, as tested in isSpecial.
	 */
	private Double specialPrice;

	private Double number;

	private Short isRatio;

	private String memo;

	private String taste;

	private String photo;

	private Short isInclude;

	private Integer consume;

	private Short isStyle;

	private String kindMenuId;

	private String kindName;

	private Short isGive;

	private String code;

	private String shopId;

	private Double balanceNum;

	/**
	 * Primitive int, unlike the Short flags around it, so it cannot be null and reads 0 when never
	 * set.
	 */
	private int isAdded;

	private Integer makeCount;

	private String accountUnit;

	private String otherLangName;

	private Short isTwo;

	private Short balanceMode;

	private Short isUseSpec;

	private String specId;

	public String getSpecId() {
		return specId;
	}

	public void setSpecId(String specId) {
		this.specId = specId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getSpell2() {
		return spell2;
	}

	public void setSpell2(String spell2) {
		this.spell2 = spell2;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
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

	public Double getNumber() {
		return number;
	}

	public void setNumber(Double number) {
		this.number = number;
	}

	public Short getIsRatio() {
		return isRatio;
	}

	public void setIsRatio(Short isRatio) {
		this.isRatio = isRatio;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getTaste() {
		return taste;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public Short getIsInclude() {
		return isInclude;
	}

	public void setIsInclude(Short isInclude) {
		this.isInclude = isInclude;
	}

	public Integer getConsume() {
		return consume;
	}

	public void setConsume(Integer consume) {
		this.consume = consume;
	}

	public Short getIsStyle() {
		return isStyle;
	}

	public void setIsStyle(Short isStyle) {
		this.isStyle = isStyle;
	}

	public String getKindMenuId() {
		return kindMenuId;
	}

	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public Short getIsGive() {
		return isGive;
	}

	public void setIsGive(Short isGive) {
		this.isGive = isGive;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public Double getBalanceNum() {
		return this.balanceNum;
	}

	public void setBalanceNum(Double balanceNum) {
		this.balanceNum = balanceNum;
	}

	public int getIsAdded() {
		return isAdded;
	}

	public void setIsAdded(int isAdded) {
		this.isAdded = isAdded;
	}

	public Integer getMakeCount() {
		return makeCount;
	}

	public void setMakeCount(Integer makeCount) {
		this.makeCount = makeCount;
	}

	public String getAccountUnit() {
		return accountUnit;
	}

	public void setAccountUnit(String accountUnit) {
		this.accountUnit = accountUnit;
	}

	public String getOtherLangName() {
		return otherLangName;
	}

	public void setOtherLangName(String otherLangName) {
		this.otherLangName = otherLangName;
	}

	public Short getIsTwo() {
		return isTwo;
	}

	public void setIsTwo(Short isTwo) {
		this.isTwo = isTwo;
	}

	public Short getBalanceMode() {
		return balanceMode;
	}

	public void setBalanceMode(Short balanceMode) {
		this.balanceMode = balanceMode;
	}

	public Short getIsUseSpec() {
		return isUseSpec;
	}

	public void setIsUseSpec(Short isUseSpec) {
		this.isUseSpec = isUseSpec;
	}

	/**
	 * For price 20.0 and specialPrice 15.0 this returns 15.0; for specialPrice 0.0 or null it
	 * returns 20.0. The result is null when price is null and there is no positive special price.
	 */
	public Double getShowPrice() {
		if (isSpecial()) {
			return specialPrice;
		} else {
			return price;
		}
	}

	/**
	 * The null test must come first, because specialPrice > 0D unboxes the Double and would throw
	 * NullPointerException on null; zero and negative values are treated as no special price.
	 */
	public boolean isSpecial() {
		if (specialPrice != null && specialPrice > 0D) {
			return true;
		}
		return false;
	}

	/**
	 * Gives an empty string rather than null for a missing name, and otherwise whatever
	 * StringUtil.substring returns for the name with a length argument of 16.
	 */
	public String getShowName() {
		if (name == null) {
			return "";
		}
		return StringUtil.substring(name, 16);
	}

}
