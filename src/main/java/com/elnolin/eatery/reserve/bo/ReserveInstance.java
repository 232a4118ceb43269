/*
 * Holds one item row with string ids such as reserveId, orderId, menuId, parentId and childId,
 * together with menu, make, spec, quantity and price values, in getter and setter pairs. The only
 * logic is updatePrice, which rebuilds price from originalPrice plus specDetailPrice. On its first
 * call updatePrice captures originalPrice from price. For that reason, call it after price or
 * originalPrice is set, and again whenever the spec surcharge changes.
 */
package com.elnolin.eatery.reserve.bo;

import com.elnolin.bo.BaseDiff;

public class ReserveInstance extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private Double accountNum;
	private String accountUnit;
	private String bookMenuId;
	private String childId;
	private Double fee;
	private Short isRatio;
	private Short kind;
	private String kindBookMenuId;
	private String kindMenuId;
	private String makeId;
	private String makeName;
	private Double makePrice;
	private Short makePriceMode;
	private String memo;
	private String menuId;
	private String name;
	private Double num;
	private String parentId;
	/**
	 * Overwritten by updatePrice. Before the first call it is the value that updatePrice copies
	 * into originalPrice.
	 */
	private Double price;
	private Short priceMode;
	private String specDetailId;
	private String specDetailName;
	/**
	 * Added to originalPrice by updatePrice; a null value counts as 0.
	 */
	private Double specDetailPrice;
	private Short specPriceMode;
	private String taste;
	private String unit;
	/**
	 * Once non-null, updatePrice never changes it, so setting it directly resets the base that the
	 * surcharge is added to.
	 */
	private Double originalPrice;
	private String prodPlanId;
	private String reserveId;
	private Short status;
	private String orderId;

	public Double getAccountNum() {
		return accountNum;
	}

	public void setAccountNum(Double accountNum) {
		this.accountNum = accountNum;
	}

	public String getAccountUnit() {
		return accountUnit;
	}

	public void setAccountUnit(String accountUnit) {
		this.accountUnit = accountUnit;
	}

	public String getBookMenuId() {
		return bookMenuId;
	}

	public void setBookMenuId(String bookMenuId) {
		this.bookMenuId = bookMenuId;
	}

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Short getIsRatio() {
		return isRatio;
	}

	public void setIsRatio(Short isRatio) {
		this.isRatio = isRatio;
	}

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public String getKindBookMenuId() {
		return kindBookMenuId;
	}

	public void setKindBookMenuId(String kindBookMenuId) {
		this.kindBookMenuId = kindBookMenuId;
	}

	public String getKindMenuId() {
		return kindMenuId;
	}

	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

	public String getMakeId() {
		return makeId;
	}

	public void setMakeId(String makeId) {
		this.makeId = makeId;
	}

	public String getMakeName() {
		return makeName;
	}

	public void setMakeName(String makeName) {
		this.makeName = makeName;
	}

	public Double getMakePrice() {
		return makePrice;
	}

	public void setMakePrice(Double makePrice) {
		this.makePrice = makePrice;
	}

	public Short getMakePriceMode() {
		return makePriceMode;
	}

	public void setMakePriceMode(Short makePriceMode) {
		this.makePriceMode = makePriceMode;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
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

	public Double getNum() {
		return num;
	}

	public void setNum(Double num) {
		this.num = num;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Short getPriceMode() {
		return priceMode;
	}

	public void setPriceMode(Short priceMode) {
		this.priceMode = priceMode;
	}

	public String getSpecDetailId() {
		return specDetailId;
	}

	public void setSpecDetailId(String specDetailId) {
		this.specDetailId = specDetailId;
	}

	public String getSpecDetailName() {
		return specDetailName;
	}

	public void setSpecDetailName(String specDetailName) {
		this.specDetailName = specDetailName;
	}

	public Double getSpecDetailPrice() {
		return specDetailPrice;
	}

	public void setSpecDetailPrice(Double specDetailPrice) {
		this.specDetailPrice = specDetailPrice;
	}

	public Short getSpecPriceMode() {
		return specPriceMode;
	}

	public void setSpecPriceMode(Short specPriceMode) {
		this.specPriceMode = specPriceMode;
	}

	public String getTaste() {
		return taste;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Double getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(Double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getProdPlanId() {
		return prodPlanId;
	}

	public void setProdPlanId(String prodPlanId) {
		this.prodPlanId = prodPlanId;
	}

	public String getReserveId() {
		return reserveId;
	}

	public void setReserveId(String reserveId) {
		this.reserveId = reserveId;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Recomputes the unit price: the original (menu) price plus the spec surcharge.
	 */
	public void updatePrice() {
		// originalPrice is seeded only while it is null. With price 12.5 and surcharge 3.25, the
		// first call stores 12.5 as the base. A second call again gives 15.75 rather than 19.0,
		// because it adds the surcharge to the stored base and not to the already raised price.
		if (this.originalPrice == null) {
			// If both price and originalPrice are null the base becomes 0, so price ends up as the
			// surcharge alone.
			this.originalPrice = this.price == null ? 0d : this.price.doubleValue();
		}
		double base = this.originalPrice.doubleValue();
		// A null surcharge counts as 0, so price becomes originalPrice rounded to cents.
		double spec = this.specDetailPrice == null ? 0d : this.specDetailPrice.doubleValue();
		// Rounds to two decimals. For example, 12.5 + 3.25 = 15.75 → 1575 → 15.75, and a sum of
		// 10.126 → 1012.6 → Math.round gives 1013 → 10.13. Math.round returns a long, and dividing
		// by 100d makes the result a double again before it is autoboxed into price.
		this.price = Math.round((base + spec) * 100d) / 100d;
	}
}
