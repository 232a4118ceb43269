/*
 * Holds one menu item's stored values on top of BaseDiff: codes, names, flags, prices, file and
 * video paths, warehouse data and a SuitMenuProp. It also has Short constants for some flag
 * fields. Nearly every member is a plain getter or setter. getShowPrice picks the price to
 * display, and isChanged compares an earlier snapshot with this one through the null-tolerant same
 * helper. isChanged covers every field declared here and, of the inherited state, only getIsValid,
 * so a field added here must also join that chain. Values are boxed and may be null.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;
import com.elnolin.bo.IChangeObject;

public class Menu extends BaseDiff implements IChangeObject {

	private static final long serialVersionUID = 1L;

	/** 套菜(ISINCLUDE) */
	public static final Short TYPE_SUIT = Short.valueOf((short) 1);
	/** 加料(ISINCLUDE) */
	public static final Short TYPE_ADDITION = Short.valueOf((short) 2);
	/** 不提成 */
	public static final Short DEDUCTKIND_NO = Short.valueOf((short) 0);
	/** 不收服务费 */
	public static final Short SERVICEFEEMODE_NO = Short.valueOf((short) 0);
	/** 套菜价格为子菜价格之和 */
	public static final Short PRICE_MODE_TOTAL = Short.valueOf((short) 1);

	/**
	 * account and buyAccount are separate Strings; the isTwoAccount flag is a field of its own,
	 * and nothing here ties it to them.
	 */
	private String account;
	private Short acridLevel;
	/**
	 * attachmentId and filePath are set independently; setting one leaves the other as it was.
	 */
	private String attachmentId;
	private Short balanceMode;
	private String buyAccount;
	private String code;
	private Integer consume;
	/**
	 * deduct and deductKind are independent. DEDUCTKIND_NO is a Short, so compare it with equals:
	 * == on boxed Shorts only matches for small values because Short.valueOf caches -128 to 127.
	 */
	private Double deduct;
	private Short deductKind;
	private String filePath;
	/**
	 * The is* flags from here to isTwoAccount are boxed Shorts with no range check; isChanged
	 * treats null and 0 as different values.
	 */
	private Short isAdditional;
	private Short isBackAuth;
	private Short isChangePrice;
	private Short isConfirm;
	private Short isGive;
	/**
	 * TYPE_SUIT (1) and TYPE_ADDITION (2) are Shorts, so isInclude.equals(TYPE_SUIT) works.
	 * isInclude.equals(1) is always false, because the literal boxes to an Integer.
	 */
	private Short isInclude;
	private Short isPrint;
	private Short isRatio;
	private Short isReserve;
	private Short isSelf;
	private Short isSpecial;
	private Short isStyle;
	private Short isTwoAccount;
	/**
	 * kindMenuName is set apart from kindMenuId, so changing the id leaves the name as it was.
	 */
	private String kindMenuId;
	private String kindMenuName;
	/**
	 * makeCodeArr and makeNameArr are single Strings set independently; nothing here splits them
	 * or keeps their entries in step.
	 */
	private String makeCodeArr;
	private String makeNameArr;
	/**
	 * Prices are boxed Doubles compared with Double.equals in isChanged, so 0.0 and -0.0 count as
	 * different while two NaN values count as equal.
	 */
	private Double memberPrice;
	private String memo;
	private String name;
	private String orign_Id;
	private Double price;
	private Double serviceFee;
	/**
	 * serviceFee and serviceFeeMode are independent; SERVICEFEEMODE_NO is a Short, so compare it
	 * with equals as well.
	 */
	private Short serviceFeeMode;
	private Integer sortCode;
	/**
	 * specDetailNameArr is a single String kept apart from the isUseSpec flag; no check ties them.
	 */
	private String specDetailNameArr;
	private Double specialPrice;
	private String spell;
	private String spell2;
	private String taste;
	/**
	 * videoFilePath, haveVideo and videoDetailId are separate fields; nothing keeps haveVideo in
	 * step with the path or the id.
	 */
	private String videoFilePath;
	private String currMenuTimePriceId;
	private Double defaultNum;
	/**
	 * Boolean, not boolean: these can be null, and isChanged treats null and false as different.
	 */
	private Boolean hasBinded;
	private Boolean haveVideo;
	private Short isReserveRatio;
	private Short isUseSpec;
	/**
	 * path, filePath and videoFilePath are three separate Strings; none is derived from another.
	 */
	private String path;
	private String proplanName;
	private String rawNames;
	/**
	 * reservePrice is stored apart from isReserve and isReserveRatio; nothing here makes it depend
	 * on them.
	 */
	private Double reservePrice;
	private String server;
	/**
	 * Kept by reference and compared with SuitMenuProp's own equals. If the earlier snapshot holds
	 * the same object, edits made to it show in both snapshots and are not detected.
	 */
	private SuitMenuProp suitMenuProp;
	/**
	 * timePrice and currMenuTimePriceId are set independently, and getShowPrice ignores timePrice,
	 * reservePrice and memberPrice.
	 */
	private Double timePrice;
	private String videoDetailId;
	/**
	 * warehouseCount and the three warehouse Strings are set independently; nothing checks that
	 * the count matches their entries.
	 */
	private Integer warehouseCount;
	private String warehouseIds;
	private String warehouseNames;
	private String warehouseRatios;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public Short getAcridLevel() {
		return acridLevel;
	}

	public void setAcridLevel(Short acridLevel) {
		this.acridLevel = acridLevel;
	}

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public Short getBalanceMode() {
		return balanceMode;
	}

	public void setBalanceMode(Short balanceMode) {
		this.balanceMode = balanceMode;
	}

	public String getBuyAccount() {
		return buyAccount;
	}

	public void setBuyAccount(String buyAccount) {
		this.buyAccount = buyAccount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getConsume() {
		return consume;
	}

	public void setConsume(Integer consume) {
		this.consume = consume;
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

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Short getIsAdditional() {
		return isAdditional;
	}

	public void setIsAdditional(Short isAdditional) {
		this.isAdditional = isAdditional;
	}

	public Short getIsBackAuth() {
		return isBackAuth;
	}

	public void setIsBackAuth(Short isBackAuth) {
		this.isBackAuth = isBackAuth;
	}

	public Short getIsChangePrice() {
		return isChangePrice;
	}

	public void setIsChangePrice(Short isChangePrice) {
		this.isChangePrice = isChangePrice;
	}

	public Short getIsConfirm() {
		return isConfirm;
	}

	public void setIsConfirm(Short isConfirm) {
		this.isConfirm = isConfirm;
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

	public Short getIsPrint() {
		return isPrint;
	}

	public void setIsPrint(Short isPrint) {
		this.isPrint = isPrint;
	}

	public Short getIsRatio() {
		return isRatio;
	}

	public void setIsRatio(Short isRatio) {
		this.isRatio = isRatio;
	}

	public Short getIsReserve() {
		return isReserve;
	}

	public void setIsReserve(Short isReserve) {
		this.isReserve = isReserve;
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

	public Short getIsStyle() {
		return isStyle;
	}

	public void setIsStyle(Short isStyle) {
		this.isStyle = isStyle;
	}

	public Short getIsTwoAccount() {
		return isTwoAccount;
	}

	public void setIsTwoAccount(Short isTwoAccount) {
		this.isTwoAccount = isTwoAccount;
	}

	public String getKindMenuId() {
		return kindMenuId;
	}

	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

	public String getKindMenuName() {
		return kindMenuName;
	}

	public void setKindMenuName(String kindMenuName) {
		this.kindMenuName = kindMenuName;
	}

	public String getMakeCodeArr() {
		return makeCodeArr;
	}

	public void setMakeCodeArr(String makeCodeArr) {
		this.makeCodeArr = makeCodeArr;
	}

	public String getMakeNameArr() {
		return makeNameArr;
	}

	public void setMakeNameArr(String makeNameArr) {
		this.makeNameArr = makeNameArr;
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

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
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

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}

	public String getSpecDetailNameArr() {
		return specDetailNameArr;
	}

	public void setSpecDetailNameArr(String specDetailNameArr) {
		this.specDetailNameArr = specDetailNameArr;
	}

	public Double getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(Double specialPrice) {
		this.specialPrice = specialPrice;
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

	public String getTaste() {
		return taste;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	public String getVideoFilePath() {
		return videoFilePath;
	}

	public void setVideoFilePath(String videoFilePath) {
		this.videoFilePath = videoFilePath;
	}

	public String getCurrMenuTimePriceId() {
		return currMenuTimePriceId;
	}

	public void setCurrMenuTimePriceId(String currMenuTimePriceId) {
		this.currMenuTimePriceId = currMenuTimePriceId;
	}

	public Double getDefaultNum() {
		return defaultNum;
	}

	public void setDefaultNum(Double defaultNum) {
		this.defaultNum = defaultNum;
	}

	public Boolean getHasBinded() {
		return hasBinded;
	}

	public void setHasBinded(Boolean hasBinded) {
		this.hasBinded = hasBinded;
	}

	public Boolean getHaveVideo() {
		return haveVideo;
	}

	public void setHaveVideo(Boolean haveVideo) {
		this.haveVideo = haveVideo;
	}

	public Short getIsReserveRatio() {
		return isReserveRatio;
	}

	public void setIsReserveRatio(Short isReserveRatio) {
		this.isReserveRatio = isReserveRatio;
	}

	public Short getIsUseSpec() {
		return isUseSpec;
	}

	public void setIsUseSpec(Short isUseSpec) {
		this.isUseSpec = isUseSpec;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getProplanName() {
		return proplanName;
	}

	public void setProplanName(String proplanName) {
		this.proplanName = proplanName;
	}

	public String getRawNames() {
		return rawNames;
	}

	public void setRawNames(String rawNames) {
		this.rawNames = rawNames;
	}

	public Double getReservePrice() {
		return reservePrice;
	}

	public void setReservePrice(Double reservePrice) {
		this.reservePrice = reservePrice;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public SuitMenuProp getSuitMenuProp() {
		return suitMenuProp;
	}

	public void setSuitMenuProp(SuitMenuProp suitMenuProp) {
		this.suitMenuProp = suitMenuProp;
	}

	public Double getTimePrice() {
		return timePrice;
	}

	public void setTimePrice(Double timePrice) {
		this.timePrice = timePrice;
	}

	public String getVideoDetailId() {
		return videoDetailId;
	}

	public void setVideoDetailId(String videoDetailId) {
		this.videoDetailId = videoDetailId;
	}

	public Integer getWarehouseCount() {
		return warehouseCount;
	}

	public void setWarehouseCount(Integer warehouseCount) {
		this.warehouseCount = warehouseCount;
	}

	public String getWarehouseIds() {
		return warehouseIds;
	}

	public void setWarehouseIds(String warehouseIds) {
		this.warehouseIds = warehouseIds;
	}

	public String getWarehouseNames() {
		return warehouseNames;
	}

	public void setWarehouseNames(String warehouseNames) {
		this.warehouseNames = warehouseNames;
	}

	public String getWarehouseRatios() {
		return warehouseRatios;
	}

	public void setWarehouseRatios(String warehouseRatios) {
		this.warehouseRatios = warehouseRatios;
	}

	/**
	 * The price shown for ordering: the special price when there is a positive one, else the
	 * price (the same rule as MenuVO).
	 */
	public Double getShowPrice() {
		// The null check must come first because doubleValue on null throws; 0 or below falls back
		// to price. E.g. specialPrice 28.0 and price 32.0 give 28.0, while specialPrice 0.0 or
		// -5.0 with price 32.0 gives 32.0.
		if (this.specialPrice != null && this.specialPrice.doubleValue() > 0d) {
			return this.specialPrice;
		}
		// Null when price is null and there is no positive specialPrice.
		return this.price;
	}

	/**
	 * Changed unless the previous state is the same kind of object with equal values.
	 */
	@Override
	public boolean isChanged(Object before) {
		// null and any object that is not a Menu count as changed; an instance of a subclass goes
		// on to the field checks.
		if (!(before instanceof Menu)) {
			return true;
		}
		Menu last = (Menu) before;
		// The chain stops at the first unequal pair. It lists each of the 59 fields declared here,
		// in declaration order, plus getIsValid. E.g. snapshots differing only in warehouseRatios
		// reach the last term and give true, and identical snapshots give false.
		return !(same(getIsValid(), last.getIsValid())
				&& same(account, last.account)
				&& same(acridLevel, last.acridLevel)
				&& same(attachmentId, last.attachmentId)
				&& same(balanceMode, last.balanceMode)
				&& same(buyAccount, last.buyAccount)
				&& same(code, last.code)
				&& same(consume, last.consume)
				&& same(deduct, last.deduct)
				&& same(deductKind, last.deductKind)
				&& same(filePath, last.filePath)
				&& same(isAdditional, last.isAdditional)
				&& same(isBackAuth, last.isBackAuth)
				&& same(isChangePrice, last.isChangePrice)
				&& same(isConfirm, last.isConfirm)
				&& same(isGive, last.isGive)
				&& same(isInclude, last.isInclude)
				&& same(isPrint, last.isPrint)
				&& same(isRatio, last.isRatio)
				&& same(isReserve, last.isReserve)
				&& same(isSelf, last.isSelf)
				&& same(isSpecial, last.isSpecial)
				&& same(isStyle, last.isStyle)
				&& same(isTwoAccount, last.isTwoAccount)
				&& same(kindMenuId, last.kindMenuId)
				&& same(kindMenuName, last.kindMenuName)
				&& same(makeCodeArr, last.makeCodeArr)
				&& same(makeNameArr, last.makeNameArr)
				&& same(memberPrice, last.memberPrice)
				&& same(memo, last.memo)
				&& same(name, last.name)
				&& same(orign_Id, last.orign_Id)
				&& same(price, last.price)
				&& same(serviceFee, last.serviceFee)
				&& same(serviceFeeMode, last.serviceFeeMode)
				&& same(sortCode, last.sortCode)
				&& same(specDetailNameArr, last.specDetailNameArr)
				&& same(specialPrice, last.specialPrice)
				&& same(spell, last.spell)
				&& same(spell2, last.spell2)
				&& same(taste, last.taste)
				&& same(videoFilePath, last.videoFilePath)
				&& same(currMenuTimePriceId, last.currMenuTimePriceId)
				&& same(defaultNum, last.defaultNum)
				&& same(hasBinded, last.hasBinded)
				&& same(haveVideo, last.haveVideo)
				&& same(isReserveRatio, last.isReserveRatio)
				&& same(isUseSpec, last.isUseSpec)
				&& same(path, last.path)
				&& same(proplanName, last.proplanName)
				&& same(rawNames, last.rawNames)
				&& same(reservePrice, last.reservePrice)
				&& same(server, last.server)
				&& same(suitMenuProp, last.suitMenuProp)
				&& same(timePrice, last.timePrice)
				&& same(videoDetailId, last.videoDetailId)
				&& same(warehouseCount, last.warehouseCount)
				&& same(warehouseIds, last.warehouseIds)
				&& same(warehouseNames, last.warehouseNames)
				&& same(warehouseRatios, last.warehouseRatios));
	}

	/**
	 * Used by isChanged. Both null is equal and exactly one null is unequal; otherwise a.equals(b)
	 * decides, so values of different boxed types, such as Short 1 and Integer 1, are unequal.
	 */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
