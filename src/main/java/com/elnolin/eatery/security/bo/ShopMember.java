/*
 * Holds a shopId and a memberId as plain strings, read and written without checks; any link to
 * Shop or Member objects rests on those ids alone.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

public class ShopMember extends Base {

    private static final long serialVersionUID = 1L;

    private String shopId;

    private String memberId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
