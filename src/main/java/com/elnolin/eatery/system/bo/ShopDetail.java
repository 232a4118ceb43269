/*
 * A shop's profile: name and spell, address with province, city and zip code, coordinates, phone
 * numbers and contact, business time, average price, introduction, kind, tags, memo, an attachment
 * id and orign_Id. Every field is plain data with a getter and a setter, and nothing is checked.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.BaseDiff;

public class ShopDetail extends BaseDiff {

    private static final long serialVersionUID = 1L;

    private String address;

    private String attachmentId;

    /**
     * Text, not a number, so any price arithmetic needs parsing first.
     */
    private String avgPrice;

    private String businessTime;

    /**
     * cityId and provinceId are separate strings; City carries its own provinceId, and nothing
     * here checks that the two agree.
     */
    private String cityId;

    private String introduce;

    /**
     * latitude and longitude are strings too, so they must be parsed before any distance work; an
     * empty or null value is not rejected.
     */
    private String latitude;

    private String linkman;

    private String longitude;

    private String name;

    private String orign_Id;

    /**
     * phone1 and phone2 are two free-text slots; neither is required or formatted here.
     */
    private String phone1;

    private String phone2;

    private String provinceId;

    private String shopKind;

    /**
     * One tag as a single string, kept apart from the tags array.
     */
    private String specialTag;

    private String[] tags;

    /**
     * A string keeps any leading zeros that a numeric type would drop.
     */
    private String zipCode;

    private String memo;

    private String spell;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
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

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getShopKind() {
        return shopKind;
    }

    public void setShopKind(String shopKind) {
        this.shopKind = shopKind;
    }

    public String getSpecialTag() {
        return specialTag;
    }

    public void setSpecialTag(String specialTag) {
        this.specialTag = specialTag;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this shop.
     */
    public String[] getTags() {
        return tags;
    }

    /**
     * Keeps the caller's array without copying it, so later changes the caller makes show up here.
     */
    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
