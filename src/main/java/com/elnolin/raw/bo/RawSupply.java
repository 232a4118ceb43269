/*
 * Links one raw material to one supplier by pairing rawId with supplyId; nothing here prevents
 * duplicate pairs.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.Base;

public class RawSupply extends Base {

    private static final long serialVersionUID = 1L;

    private String rawId;

    private String supplyId;

    public String getRawId() {
        return rawId;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }
}
