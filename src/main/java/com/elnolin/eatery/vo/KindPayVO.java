/*
 * Payment kind that holds an array of detail VOs and can copy its own fields from a plain KindPay
 * through convertVO.
 */
package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.pay.bo.KindPay;

import java.io.Serializable;

public class KindPayVO extends KindPay implements IKeepClassMember, Serializable {

    private static final long serialVersionUID = 2908067265971855962L;

    private KindPayDetailVO[] kindPayDetailVOs;

    public KindPayDetailVO[] getKindPayDetailVOs() {
        return kindPayDetailVOs;
    }

    public void setKindPayDetailVOs(KindPayDetailVO[] kindPayDetailVOs) {
        this.kindPayDetailVOs = kindPayDetailVOs;
    }

    public void convertVO(KindPay kindPay) {
        // Copies ten fields from the source. kindPayDetailVOs is left unchanged, so the detail
        // array has to be set separately, either before or after the copy.
        this.setId(kindPay.getId());
        this.setCode(kindPay.getCode());
        this.setName(kindPay.getName());
        this.setMemo(kindPay.getMemo());
        this.setIsCharge(kindPay.getIsCharge());
        this.setSortCode(kindPay.getSortCode());
        this.setIsCard(kindPay.getIsCard());
        this.setIsValid(kindPay.getIsValid());
        this.setIsInclude(kindPay.getIsInclude());
        this.setLastVer(kindPay.getLastVer());

    }

}
