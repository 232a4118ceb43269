/*
 * Models one dish line of an order and keeps its money fields consistent. updatePrice rebuilds
 * price from originalPrice and specDetailPrice; updateFee turns price, the billed quantity and the
 * make surcharge into fee and, through ratio, ratioFee; updateMemberFee refreshes those and
 * returns the member-price amount; updateRatioFee sets ratioFee from a given amount and derives
 * ratio from fee. Each step reads what the one before wrote, so a price change needs updatePrice
 * before updateFee. A line with price 0 and a non-zero originalPrice counts as given and gets zero
 * amounts.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;
import com.elnolin.eatery.menu.bo.MenuMake;

/**
 * 点菜单上的菜品明细。
 * fee 为原价金额, ratioFee 为折后金额, ratio 为折扣率(%)。
 */
public class Instance extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 未下单 */
	public static final Short STATUS_WAIT_SEND = Short.valueOf((short) 1);
	/** 已下单 */
	public static final Short STATUS_NORMAL = Short.valueOf((short) 2);
	/** 已退菜 */
	public static final Short STATUS_CANCEL = Short.valueOf((short) 3);
	/** 普通菜 */
	public static final Short KIND_NORMAL = Short.valueOf((short) 1);
	/** 套菜 */
	public static final Short KIND_SUIT = Short.valueOf((short) 2);
	/** 自定义菜 */
	public static final Short KIND_SELF = Short.valueOf((short) 3);
	/** 自定义套菜 */
	public static final Short KIND_SELF_SUIT = Short.valueOf((short) 4);
	/** 不收服务费 */
	public static final Short SERVICEFEEMODE_NO = Short.valueOf((short) 0);
	/** 固定服务费 */
	public static final Short SERVICEFEEMODE_FIX = Short.valueOf((short) 1);
	/** 按金额比例(%)收服务费 */
	public static final Short SERVICEFEEMODE_RATIO = Short.valueOf((short) 2);

	/**
	 * When set, accountNum replaces num as the quantity the unit price is multiplied by; the
	 * per-portion make surcharge still counts num.
	 */
	private Double accountNum;
	private String accountUnit;
	private String bookMenuId;
	private String childId;
	private Double fee;
	private Short isBackAuth;
	private Short isRatio;
	private Short isWait;
	private Short kind;
	private String kindMenuId;
	private String makeId;
	private String makeName;
	/**
	 * Only a null memberPrice makes updateMemberFee fall back to price; initDefault sets it to 0,
	 * and 0 is then used as the member price.
	 */
	private Double memberPrice;
	private String memo;
	private String menuId;
	private String name;
	private Double num;
	private String opUserId;
	private String orderId;
	private Double originalPrice;
	private String parentId;
	/**
	 * With originalPrice non-zero, a price of 0 is what marks the line as given.
	 */
	private Double price;
	private Short priceMode;
	private String prodPlanId;
	private Double ratio;
	private Double ratioFee;
	private Double serviceFee;
	private Short serviceFeeMode;
	private String specDetailId;
	private String specDetailName;
	private Short status;
	private String taste;
	private String unit;
	private String workerId;
	private Short isBuyNumberChanged;
	private String kindBookMenuId;
	private Double makePrice;
	private Short makePriceMode;
	private Integer notConfirmCount;
	private String ratioCause;
	private String ratioOperatorId;
	private Double specDetailPrice;
	private Short specPriceMode;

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

	public Short getIsBackAuth() {
		return isBackAuth;
	}

	public void setIsBackAuth(Short isBackAuth) {
		this.isBackAuth = isBackAuth;
	}

	public Short getIsRatio() {
		return isRatio;
	}

	public void setIsRatio(Short isRatio) {
		this.isRatio = isRatio;
	}

	public Short getIsWait() {
		return isWait;
	}

	public void setIsWait(Short isWait) {
		this.isWait = isWait;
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

	public Double getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(Double memberPrice) {
		this.memberPrice = memberPrice;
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

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Double getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(Double originalPrice) {
		this.originalPrice = originalPrice;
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

	public String getProdPlanId() {
		return prodPlanId;
	}

	public void setProdPlanId(String prodPlanId) {
		this.prodPlanId = prodPlanId;
	}

	public Double getRatio() {
		return ratio;
	}

	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}

	public Double getRatioFee() {
		return ratioFee;
	}

	public void setRatioFee(Double ratioFee) {
		this.ratioFee = ratioFee;
	}

	public Double getServiceFee() {
		return serviceFee;
	}

	public void setServiceFee(Double serviceFee) {
		this.serviceFee = serviceFee;
	}

	public Short getServiceFeeMode() {
		return serviceFeeMode;
	}

	public void setServiceFeeMode(Short serviceFeeMode) {
		this.serviceFeeMode = serviceFeeMode;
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

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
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

	public String getWorkerId() {
		return workerId;
	}

	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}

	public Short getIsBuyNumberChanged() {
		return isBuyNumberChanged;
	}

	public void setIsBuyNumberChanged(Short isBuyNumberChanged) {
		this.isBuyNumberChanged = isBuyNumberChanged;
	}

	public String getKindBookMenuId() {
		return kindBookMenuId;
	}

	public void setKindBookMenuId(String kindBookMenuId) {
		this.kindBookMenuId = kindBookMenuId;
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

	public Integer getNotConfirmCount() {
		return notConfirmCount;
	}

	public void setNotConfirmCount(Integer notConfirmCount) {
		this.notConfirmCount = notConfirmCount;
	}

	public String getRatioCause() {
		return ratioCause;
	}

	public void setRatioCause(String ratioCause) {
		this.ratioCause = ratioCause;
	}

	public String getRatioOperatorId() {
		return ratioOperatorId;
	}

	public void setRatioOperatorId(String ratioOperatorId) {
		this.ratioOperatorId = ratioOperatorId;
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

	/**
	 * Recomputes the unit price: the original (menu) price plus the spec surcharge. The spec price
	 * is kept as an amount added to the menu price (MenuSpecDetail.priceScale). A given dish (price 0
	 * below a non-zero original price) stays free.
	 */
	public void updatePrice() {
		// A given line keeps price 0 instead of being rebuilt from originalPrice, which would undo
		// the gift; writing 0d also clears a tiny value the isGive tolerance let through.
		if (isGive()) {
			this.price = 0d;
			return;
		}
		// Starting from originalPrice gives the same price however often this runs; a null
		// originalPrice falls back to the current price. Example: originalPrice 28 and
		// specDetailPrice 5 give 33.
		double base = this.originalPrice != null ? this.originalPrice.doubleValue() : nz(this.price);
		this.price = round2(base + nz(this.specDetailPrice));
	}

	/**
	 * Recomputes the line amount from the unit price and the billed quantity (accountNum, or num
	 * when accountNum is unset) plus the make surcharge, and the discounted amount from the ratio
	 * (percent; unset counts as 100). A given dish costs nothing.
	 */
	public void updateFee() {
		// The gift check comes first, so a given line gets fee and ratioFee of 0 whatever its
		// quantity or make surcharge.
		if (isGive()) {
			this.fee = 0d;
			this.ratioFee = 0d;
			return;
		}
		// Example: price 12.5, accountNum null, num 2 and makePrice 3 with MAKEPRICE_TOTAL give
		// 12.5 × 2 + 3 = 28; with a per-portion mode the surcharge is 3 × 2 and fee is 31.
		this.fee = round2(nz(this.price) * billedNum() + makeFee());
		double r = this.ratio == null ? 100d : this.ratio.doubleValue();
		// Continuing, ratio 80 gives 28 × 80 / 100 = 22.4; ratioFee is taken from the already
		// rounded fee.
		this.ratioFee = round2(this.fee.doubleValue() * r / 100d);
	}

	/**
	 * Refreshes the line amount and returns the amount of the line at member price (the member
	 * price, or the normal unit price when the dish has none, plus the spec and make surcharges).
	 */
	public Double updateMemberFee() {
		// fee and ratioFee are refreshed as a side effect; the returned member amount is not
		// stored on the line.
		updateFee();
		if (isGive()) {
			return Double.valueOf(0d);
		}
		double unit;
		// Once updatePrice has run, price already holds specDetailPrice, so the surcharge is added
		// only to memberPrice. Example: memberPrice 20, specDetailPrice 3, billed 2 and no make
		// surcharge return 46.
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
		// A null amount counts as 0 and is rounded to cents before it becomes ratioFee.
		double value = round2(nz(agioFee));
		this.ratioFee = value;
		// fee is read as it stands, so it must be current, from updateFee or updateMemberFee.
		double total = nz(this.fee);
		// A fee not above 0.00001 leaves ratio at 100 instead of dividing by it; otherwise fee 30
		// and amount 25 give 25 × 100 / 30 = 83.33.
		this.ratio = total > 0.00001 ? round2(value * 100d / total) : 100d;
	}

	private double billedNum() {
		// accountNum wins whenever it is non-null, even at 0; when both are null the quantity is
		// 0.
		return this.accountNum != null ? this.accountNum.doubleValue() : nz(this.num);
	}

	/**
	 * Make surcharge of the line: none, once per line (MAKEPRICE_TOTAL) or per ordered portion.
	 */
	private double makeFee() {
		double makePriceValue = nz(this.makePrice);
		// A null makePriceMode adds nothing, whatever makePrice holds.
		if (this.makePriceMode == null || MenuMake.MAKEPRICE_NONE.equals(this.makePriceMode)) {
			return 0d;
		}
		if (MenuMake.MAKEPRICE_TOTAL.equals(this.makePriceMode)) {
			return makePriceValue;
		}
		// Every other mode, including codes this class does not name, multiplies by num rather
		// than accountNum: makePrice 2 and num 3 give 6.
		return makePriceValue * nz(this.num);
	}
	private static double round2(double value) {
		// Math.round takes halves toward positive infinity: 22.456 becomes 22.46 and -0.125
		// becomes -0.12.
		return Math.round(value * 100d) / 100d;
	}

	private static double nz(Double value) {
		// An unset Double reads as 0, so the amount formulas never unbox null.
		return value == null ? 0d : value.doubleValue();
	}

	/**
	 * A new dish line: valid, not waiting, full price (ratio 100) and zero amounts.
	 */
	@Override
	public void initDefault() {
		super.initDefault();
		this.isWait = FALSE;
		this.ratio = 100d;
		this.price = 0d;
		// price and originalPrice both 0 make isGive false, so a new line is not treated as given.
		this.originalPrice = 0d;
		this.memberPrice = 0d;
		this.makePrice = 0d;
		// With makePrice 0, MAKEPRICE_TOTAL adds no surcharge until a make price is set.
		this.makePriceMode = MenuMake.MAKEPRICE_TOTAL;
		this.specDetailPrice = 0d;
		this.fee = 0d;
		this.ratioFee = 0d;
	}

	/**
	 * Adds an amount to the unit price (a suit priced as the sum of its children) and refreshes
	 * the amounts.
	 */
	public void addPrice(double amount) {
		this.price = round2(nz(this.price) + amount);
		// originalPrice is raised too because updatePrice rebuilds price from it, and raising only
		// price would be lost on the next updatePrice. Example: both 30 plus 12.5 give 42.5 each.
		// On a given line, price 0 and originalPrice 10 plus 5 become 5 and 15, ending the gift.
		this.originalPrice = round2(nz(this.originalPrice) + amount);
		updateFee();
	}

	/**
	 * Adds an amount to the member price (a suit priced as the sum of its children).
	 */
	public void addMemberPrice(double amount) {
		// Unlike addPrice this refreshes no amount, and a null memberPrice becomes the amount
		// itself, after which updateMemberFee no longer falls back to price.
		this.memberPrice = round2(nz(this.memberPrice) + amount);
	}

	/** 是否已退菜 */
	public boolean isBack() {
		return STATUS_CANCEL.equals(this.status);
	}

	/** 是否套菜的子菜 */
	public boolean isChild() {
		// A parentId of only spaces counts as no parent, the same as null.
		return this.parentId != null && this.parentId.trim().length() > 0;
	}

	/** 是否赠送: 单价为0而原价不为0 */
	public boolean isGive() {
		// Both values must be set, and they are compared within 0.00001 so tiny floating leftovers
		// count as 0; through Math.abs a negative originalPrice also qualifies.
		return this.price != null && Math.abs(this.price.doubleValue()) < 0.00001
				&& this.originalPrice != null && Math.abs(this.originalPrice.doubleValue()) > 0.00001;
	}

	/** 是否套菜 */
	public boolean isSuit() {
		// Matches kinds 2 and 4; a null kind is not a suit.
		return KIND_SUIT.equals(this.kind) || KIND_SELF_SUIT.equals(this.kind);
	}
}
