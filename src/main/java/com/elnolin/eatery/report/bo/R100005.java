package com.elnolin.eatery.report.bo;

/**
 * Row of statement R100005.queryList: the card money operations made in a shop (operator and day left empty).
 */
public class R100005 extends R100003 {

    private static final long serialVersionUID = 1L;

    private String shopEntityId;

    private String shopName;

    public String getShopEntityId() {
        return shopEntityId;
    }

    public void setShopEntityId(String shopEntityId) {
        this.shopEntityId = shopEntityId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
