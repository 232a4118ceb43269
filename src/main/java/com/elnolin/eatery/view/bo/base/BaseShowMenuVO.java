package com.elnolin.eatery.view.bo.base;

import java.io.Serializable;

/**
 * Holds the display fields of a menu item; every field is a nullable wrapper, so unset flags and
 * prices read as null rather than 0.
 */
public abstract class BaseShowMenuVO implements Serializable {

    /**
     * A fixed serialVersionUID lets streams written before a field was added or removed still
     * deserialize; changing it breaks that.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    private String menuId;

    private String name;

    private String kindMenuId;

    private String kindBookMenuId;

    private String bookId;

    private String spell;

    private String spell2;

    private String kindName;

    /**
     * 是否时价，1-是；0-否
     */
    private Short isRatio;

    /**
     * code is kept as given; no format or uniqueness check is done here.
     */
    private String code;
    /**
     * 估清数量
     */
    private Double balanceNum;

    /**
     * 是否特价，1-是；0-否
     */
    private Short isSpecial;

    /**
     * 是否时价套餐，1-是；0-否
     */
    private Short isStyle;

    /**
     * 原价（折前价）
     */
    private Double sourcePrice;

    /**
     * 价格（折后价）
     */
    private Double showPrice;

    /**
     * 是否赠品，1-是/yes；-1否/null/no
     */
    private Short isGive;

    /**
     * 是否套餐，1-是；0-否
     */
    private Short isSuit;

    /**
     * buyAccount, account and isTwoAccount are stored independently; nothing here keeps them
     * consistent with each other.
     */
    private String buyAccount;

    private String account;

    private Short isTwoAccount;

    private Short isSelf;

    /**
     * sortCode may be null, so any sort on it must handle a missing value.
     */
    private Integer sortCode;

    /**
     * isValid has no default and stays null until set.
     */
    private Short isValid;


    /**
     * @return the isValid
     */
    public Short getIsValid() {
        return isValid;
    }

    /**
     * @param isValid the isValid to set
     */
    public void setIsValid(Short isValid) {
        this.isValid = isValid;
    }

    /**
     * @return the sortCode
     */
    public Integer getSortCode() {
        return sortCode;
    }

    /**
     * @param sortCode the sortCode to set
     */
    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }

    /**
     * @return the isSelf
     */
    public Short getIsSelf() {
        return isSelf;
    }

    /**
     * @param isSelf the isSelf to set
     */
    public void setIsSelf(Short isSelf) {
        this.isSelf = isSelf;
    }

    /**
     * @return the isStyle
     */
    public Short getIsStyle() {
        return isStyle;
    }

    /**
     * @param isStyle the isStyle to set
     */
    public void setIsStyle(Short isStyle) {
        this.isStyle = isStyle;
    }

    /**
     * @return the spell
     */
    public String getSpell() {
        return spell;
    }

    /**
     * @param spell the spell to set
     */
    public void setSpell(String spell) {
        this.spell = spell;
    }

    /**
     * @return the spell2
     */
    public String getSpell2() {
        return spell2;
    }

    /**
     * @param spell2 the spell2 to set
     */
    public void setSpell2(String spell2) {
        this.spell2 = spell2;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the kindBookMenuId
     */
    public String getKindBookMenuId() {
        return kindBookMenuId;
    }

    /**
     * @param kindBookMenuId the kindBookMenuId to set
     */
    public void setKindBookMenuId(String kindBookMenuId) {
        this.kindBookMenuId = kindBookMenuId;
    }

    /**
     * @return the menuId
     */
    public String getMenuId() {
        return menuId;
    }

    /**
     * @param menuId the menuId to set
     */
    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the kindMenuId
     */
    public String getKindMenuId() {
        return kindMenuId;
    }

    /**
     * @param kindMenuId the kindMenuId to set
     */
    public void setKindMenuId(String kindMenuId) {
        this.kindMenuId = kindMenuId;
    }

    /**
     * @return the kindName
     */
    public String getKindName() {
        return kindName;
    }

    /**
     * @param kindName the kindName to set
     */
    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    /**
     * @return the isRatio
     */
    public Short getIsRatio() {
        // The flag may be null when unset; compare with 1 rather than unboxing, which throws
        // NullPointerException on null.
        return isRatio;
    }

    /**
     * @param isRatio the isRatio to set
     */
    public void setIsRatio(Short isRatio) {
        this.isRatio = isRatio;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the balanceNum
     */
    public Double getBalanceNum() {
        // balanceNum is null until set, which differs from a count of 0.
        return balanceNum;
    }

    /**
     * @param balanceNum the balanceNum to set
     */
    public void setBalanceNum(Double balanceNum) {
        this.balanceNum = balanceNum;
    }

    /**
     * @return the isSpecial
     */
    public Short getIsSpecial() {
        return isSpecial;
    }

    /**
     * @param isSpecial the isSpecial to set
     */
    public void setIsSpecial(Short isSpecial) {
        this.isSpecial = isSpecial;
    }

    /**
     * @return the sourcePrice
     */
    public Double getSourcePrice() {
        // sourcePrice and showPrice are both nullable; unboxing an unset price throws
        // NullPointerException.
        return sourcePrice;
    }

    /**
     * @param sourcePrice the sourcePrice to set
     */
    public void setSourcePrice(Double sourcePrice) {
        this.sourcePrice = sourcePrice;
    }

    /**
     * @return the showPrice
     */
    public Double getShowPrice() {
        return showPrice;
    }

    /**
     * @param showPrice the showPrice to set
     */
    public void setShowPrice(Double showPrice) {
        this.showPrice = showPrice;
    }

    /**
     * @return the isGive
     */
    public Short getIsGive() {
        // Per the field note, "no" may come back as -1 or null, so test for equality with 1 rather
        // than against 0.
        return isGive;
    }

    /**
     * @param isGive the isGive to set
     */
    public void setIsGive(Short isGive) {
        this.isGive = isGive;
    }

    /**
     * @return the isSuit
     */
    public Short getIsSuit() {
        return isSuit;
    }

    /**
     * @param isSuit the isSuit to set
     */
    public void setIsSuit(Short isSuit) {
        this.isSuit = isSuit;
    }

    /**
     * @return the buyAccount
     */
    public String getBuyAccount() {
        return buyAccount;
    }

    /**
     * @param buyAccount the buyAccount to set
     */
    public void setBuyAccount(String buyAccount) {
        this.buyAccount = buyAccount;
    }

    /**
     * @return the account
     */
    public String getAccount() {
        return account;
    }

    /**
     * @param account the account to set
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * @return the isTwoAccount
     */
    public Short getIsTwoAccount() {
        return isTwoAccount;
    }

    /**
     * @param isTwoAccount the isTwoAccount to set
     */
    public void setIsTwoAccount(Short isTwoAccount) {
        this.isTwoAccount = isTwoAccount;
    }

    /**
     * @return the bookId
     */
    public String getBookId() {
        return bookId;
    }

    /**
     * @param bookId the bookId to set
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
