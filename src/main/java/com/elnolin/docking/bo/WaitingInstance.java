package com.elnolin.docking.bo;

import com.elnolin.bo.BaseDiff;
import com.elnolin.eatery.menu.bo.MenuMake;

/**
 * 外卖/预订平台下单的菜品明细(待处理单据的点菜项)。
 */
public class WaitingInstance extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private Double accountNum;
	private String accountUnit;
	private Double fee;
	private Boolean isEffective;
	private Short isRatio;
	private Short kind;
	private String kindMenuId;
	private String makeId;
	private String makeName;
	private Double makePrice;
	private Short makePriceMode;
	private String memo;
	private String menuId;
	private String name;
	private Double num;
	private Double originalPrice;
	private Double price;
	private Short priceMode;
	private Double ratioFee;
	private String specDetailId;
	private String specDetailName;
	private Double specDetailPrice;
	private Short specPriceMode;
	private String taste;
	private String unit;
	private Double memberPrice;
	private String message;
	private String orderId;
	private Double ratio;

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

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Boolean getIsEffective() {
		return isEffective;
	}

	public void setIsEffective(Boolean isEffective) {
		this.isEffective = isEffective;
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

	public Double getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(Double originalPrice) {
		this.originalPrice = originalPrice;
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

	public Double getRatioFee() {
		return ratioFee;
	}

	public void setRatioFee(Double ratioFee) {
		this.ratioFee = ratioFee;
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

	public Double getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(Double memberPrice) {
		this.memberPrice = memberPrice;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Double getRatio() {
		return ratio;
	}

	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}

	/**
	 * Recomputes the unit price: the original (menu) price plus the spec surcharge. The spec price
	 * is kept as an amount added to the menu price (MenuSpecDetail.priceScale).
	 */
	public void updatePrice() {
		double base = this.originalPrice != null ? this.originalPrice.doubleValue() : nz(this.price);
		this.price = round2(base + nz(this.specDetailPrice));
	}

	/**
	 * Recomputes the line amount from the unit price and the billed quantity (accountNum, or num
	 * when accountNum is unset) plus the make surcharge, and the discounted amount from the ratio
	 * (percent; unset counts as 100).
	 */
	public void updateFee() {
		this.fee = round2(nz(this.price) * billedNum() + makeFee());
		double r = this.ratio == null ? 100d : this.ratio.doubleValue();
		this.ratioFee = round2(this.fee.doubleValue() * r / 100d);
	}

	/**
	 * Refreshes the line amount and returns the amount of the line at member price (the member
	 * price, or the normal unit price when the dish has none, plus the spec and make surcharges).
	 */
	public Double updateMemberFee() {
		updateFee();
		double unit;
		if (this.memberPrice == null) {
			unit = nz(this.price);
		} else {
			unit = this.memberPrice.doubleValue() + nz(this.specDetailPrice);
		}
		return Double.valueOf(round2(unit * billedNum() + makeFee()));
	}

	/**
	 * Takes the given amount (usually the member-price amount) as the discounted amount and sets
	 * the ratio to match it, e.g. fee 50 and 40 give ratio 80.
	 */
	public void updateRatioFee(Double agioFee) {
		double value = round2(nz(agioFee));
		this.ratioFee = value;
		double total = nz(this.fee);
		this.ratio = total > 0.00001 ? round2(value * 100d / total) : 100d;
	}

	private double billedNum() {
		return this.accountNum != null ? this.accountNum.doubleValue() : nz(this.num);
	}

	/**
	 * Make surcharge of the line: none, once per line (MAKEPRICE_TOTAL) or per ordered portion.
	 */
	private double makeFee() {
		double makePriceValue = nz(this.makePrice);
		if (this.makePriceMode == null || MenuMake.MAKEPRICE_NONE.equals(this.makePriceMode)) {
			return 0d;
		}
		if (MenuMake.MAKEPRICE_TOTAL.equals(this.makePriceMode)) {
			return makePriceValue;
		}
		return makePriceValue * nz(this.num);
	}
	private static double round2(double value) {
		return Math.round(value * 100d) / 100d;
	}

	private static double nz(Double value) {
		return value == null ? 0d : value.doubleValue();
	}
}
