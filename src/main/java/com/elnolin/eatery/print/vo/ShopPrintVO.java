/*
 * Adds a shop name and a ShopDetail to the PrintVO header fields for slips that show shop
 * information. Subclasses may override getShop and setShop to store the name elsewhere.
 */
package com.elnolin.eatery.print.vo;

import com.elnolin.eatery.system.bo.ShopDetail;

public abstract class ShopPrintVO extends PrintVO {

    private static final long serialVersionUID = 1058168430083041541L;
    private String shopName;
    private ShopDetail shopDetail;

    public void setShop(String shopName) {
        this.shopName = shopName;
    }

    public String getShop() {
        return this.shopName;
    }

    public ShopDetail getShopDetail() {
        return shopDetail;
    }

    public void setShopDetail(ShopDetail shopDetail) {
        this.shopDetail = shopDetail;
    }
}
