/*
 * Holds a userId and a shopId as plain strings, read and written without checks or lookups against
 * User or Shop objects.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.BaseDiff;

public class UserShop extends BaseDiff {

    private static final long serialVersionUID = 1L;

    private String shopId;

    private String userId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
