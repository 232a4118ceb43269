/*
 * Serializable holder of a shop's location: its code, longitude and latitude, a flag for automatic
 * detection, and id and name pairs for province, city, contry and town. Getters and setters store
 * and return values as given, with no checks. Boxed number types let any unset value stay null.
 */
package com.elnolin.protocol.cluster.vo;

import java.io.Serializable;

public class RemoteShopVO implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 4499514166314628254L;

    private String shopCode;

    /**
     * Boxed Double, so null means no coordinate. Java serialization matches fields by name, so
     * renaming longtitude changes the serialized form. The same spelling appears in the accessors
     * and in IPublicService.saveShopPosition.
     */
    private Double longtitude;//经度

    private Double latitude;//纬度

    /**
     * A Short rather than a boolean, so it can be null; this class places no limit on which values
     * it holds.
     */
    private Short isAuto;//是否自动识别经纬度

    private String provinceId;

    private String provinceName;

    private String cityId;

    private String cityName;

    private String contryId;

    private String contryName;

    private String townId;

    private String townName;

    public Double getLongtitude() {
        return longtitude;
    }

    /**
     * Stores the value as given, null included.
     */
    public void setLongtitude(final Double longtitude) {
        this.longtitude = longtitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(final Double latitude) {
        this.latitude = latitude;
    }

    public Short getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(final Short isAuto) {
        this.isAuto = isAuto;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(final String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(final String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(final String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(final String cityName) {
        this.cityName = cityName;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(final String shopCode) {
        this.shopCode = shopCode;
    }

    public String getContryId() {
        return contryId;
    }

    public void setContryId(final String contryId) {
        this.contryId = contryId;
    }

    public String getContryName() {
        return contryName;
    }

    public void setContryName(final String contryName) {
        this.contryName = contryName;
    }

    public String getTownId() {
        return townId;
    }

    public void setTownId(final String townId) {
        this.townId = townId;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(final String townName) {
        this.townName = townName;
    }
}
