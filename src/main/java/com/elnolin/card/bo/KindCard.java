/*
 * A card type kept per shop, stored by Base in table KINDCARD together with ENTITYID from
 * BaseDiff. mode takes the MODE_* values, and coverType chooses which of attachmentId or
 * selfCoverPath supplies the cover. Most switches are Short flags stored as their number. ischeck
 * is the one Boolean, so it goes through the 1/0 conversion. Properties without a matching table
 * column are carried on the object but skipped by save.
 */
package com.elnolin.card.bo;

import com.elnolin.bo.BaseDiff;

public class KindCard extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * Members pay the member price.
	 */
	public static final Integer MODE_MEMBERPRICE = Integer.valueOf(1);

	/**
	 * Members get a discount plan.
	 */
	public static final Integer MODE_DISCOUNTPLAN = Integer.valueOf(2);

	/**
	 * Members get a discount ratio.
	 */
	public static final Integer MODE_RATIO = Integer.valueOf(3);

	/**
	 * Cover picked from the official pictures (attachmentId).
	 */
	public static final Short COVER_TYPE_OFFICAL = Short.valueOf((short) 1);

	/**
	 * Own uploaded cover (selfCoverPath).
	 */
	public static final Short COVER_TYPE_SELF = Short.valueOf((short) 2);

	private String attachmentId;

	/**
	 * A Short, matching the COVER_TYPE_* constants, so equals works against them. An Integer 1
	 * would not equal Short 1.
	 */
	private Short coverType;

	private String entityName;

	private Double exchangeDegree;

	private String filePath;

	/**
	 * This and the other is* Short flags are stored with put(Short) and read with getShort, so the
	 * column keeps the exact number set here.
	 */
	private Short isApply;

	private Short isForcePwd;

	private Short isForceRatio;

	private Short isMoneyRatio;

	private Short isPreFeeDegree;

	private Short isRatioFeeDegree;

	private Short isRatioPass;

	private String memo;

	/**
	 * An Integer, matching the MODE_* constants. Comparing it with a Short would never be equal.
	 */
	private Integer mode;

	private String name;

	/**
	 * Maps to column ORIGN_ID, because getOrign_Id keeps the underscore in the property name.
	 */
	private String orign_Id;

	private Double pledge;

	private Double ratio;

	private Double ratioExchangeDegree;

	private String selfCoverPath;

	private String style;

	private Double upDegree;

	private String upKindCardId;

	private String fontStyle;

	private Short isMemberPrice;

	private Short isTotalShop;

	/**
	 * The only Boolean here: save writes 1 or 0, and init treats any non-zero value as true, so a
	 * stored 2 reads back as true.
	 */
	private Boolean ischeck;

	private String planId;

	/**
	 * Like entityName and planId, it is saved only if KINDCARD has a column of that upper-cased
	 * name; otherwise it lives on the object only.
	 */
	private String planName;

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public Short getCoverType() {
		return coverType;
	}

	public void setCoverType(Short coverType) {
		this.coverType = coverType;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public Double getExchangeDegree() {
		return exchangeDegree;
	}

	public void setExchangeDegree(Double exchangeDegree) {
		this.exchangeDegree = exchangeDegree;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Short getIsApply() {
		return isApply;
	}

	public void setIsApply(Short isApply) {
		this.isApply = isApply;
	}

	public Short getIsForcePwd() {
		return isForcePwd;
	}

	public void setIsForcePwd(Short isForcePwd) {
		this.isForcePwd = isForcePwd;
	}

	public Short getIsForceRatio() {
		return isForceRatio;
	}

	public void setIsForceRatio(Short isForceRatio) {
		this.isForceRatio = isForceRatio;
	}

	public Short getIsMoneyRatio() {
		return isMoneyRatio;
	}

	public void setIsMoneyRatio(Short isMoneyRatio) {
		this.isMoneyRatio = isMoneyRatio;
	}

	public Short getIsPreFeeDegree() {
		return isPreFeeDegree;
	}

	public void setIsPreFeeDegree(Short isPreFeeDegree) {
		this.isPreFeeDegree = isPreFeeDegree;
	}

	public Short getIsRatioFeeDegree() {
		return isRatioFeeDegree;
	}

	public void setIsRatioFeeDegree(Short isRatioFeeDegree) {
		this.isRatioFeeDegree = isRatioFeeDegree;
	}

	public Short getIsRatioPass() {
		return isRatioPass;
	}

	public void setIsRatioPass(Short isRatioPass) {
		this.isRatioPass = isRatioPass;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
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

	public Double getPledge() {
		return pledge;
	}

	public void setPledge(Double pledge) {
		this.pledge = pledge;
	}

	public Double getRatio() {
		return ratio;
	}

	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}

	public Double getRatioExchangeDegree() {
		return ratioExchangeDegree;
	}

	public void setRatioExchangeDegree(Double ratioExchangeDegree) {
		this.ratioExchangeDegree = ratioExchangeDegree;
	}

	public String getSelfCoverPath() {
		return selfCoverPath;
	}

	public void setSelfCoverPath(String selfCoverPath) {
		this.selfCoverPath = selfCoverPath;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public Double getUpDegree() {
		return upDegree;
	}

	public void setUpDegree(Double upDegree) {
		this.upDegree = upDegree;
	}

	public String getUpKindCardId() {
		return upKindCardId;
	}

	public void setUpKindCardId(String upKindCardId) {
		this.upKindCardId = upKindCardId;
	}

	public String getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

	public Short getIsMemberPrice() {
		return isMemberPrice;
	}

	public void setIsMemberPrice(Short isMemberPrice) {
		this.isMemberPrice = isMemberPrice;
	}

	public Short getIsTotalShop() {
		return isTotalShop;
	}

	public void setIsTotalShop(Short isTotalShop) {
		this.isTotalShop = isTotalShop;
	}

	public Boolean getIscheck() {
		return ischeck;
	}

	public void setIscheck(Boolean ischeck) {
		this.ischeck = ischeck;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}
}
