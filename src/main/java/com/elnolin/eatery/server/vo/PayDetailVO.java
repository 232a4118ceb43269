/*
 * Serializable summary of one payment line: an id, a payment kind id and name, and three nullable
 * Double amounts named fee, pay and charge. It holds no logic, so how the three amounts relate is
 * left to whoever fills it.
 */
package com.elnolin.eatery.server.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

public class PayDetailVO implements IKeepClassMember ,Serializable{
    /**
     * Fixed serial version id; changing it stops earlier serialized data from loading.
     */
    private static final long serialVersionUID = 8056434319209623376L;
    private String id;
    private String kindPayId;
    private String kindPayName;
    /**
     * Amounts are boxed, so unset values are null and any arithmetic on them must guard against
     * unboxing a null.
     */
    private Double fee;
    private Double pay;
    private Double charge;
    public PayDetailVO(){

    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public Double getCharge() {
        return charge;
    }
    public void setCharge(Double charge) {
        this.charge = charge;
    }
    public String getKindPayId() {
        return kindPayId;
    }

    public void setKindPayId(String kindPayId) {
        this.kindPayId = kindPayId;
    }

    public String getKindPayName() {
        return kindPayName;
    }

    public void setKindPayName(String kindPayName) {
        this.kindPayName = kindPayName;
    }

    public Double getPay() {
        return pay;
    }

    public void setPay(Double pay) {
        this.pay = pay;
    }
    public Double getFee() {
        return fee;
    }
    public void setFee(Double fee) {
        this.fee = fee;
    }

}
