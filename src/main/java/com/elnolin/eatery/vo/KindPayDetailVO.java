/*
 * Payment-kind detail that can carry its option array and be filled from a plain KindPayDetail by
 * convertVO.
 */
package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.pay.bo.KindPayDetailOption;

import java.io.Serializable;

public class KindPayDetailVO extends KindPayDetail implements IKeepClassMember, Serializable {

    private static final long serialVersionUID = 3137412290249419304L;


    private KindPayDetailOption[] kindPayDetailOptions;


    public KindPayDetailOption[] getKindPayDetailOptions() {
        return kindPayDetailOptions;
    }

    public void setKindPayDetailOptions(KindPayDetailOption[] kindPayDetailOptions) {
        this.kindPayDetailOptions = kindPayDetailOptions;
    }

    /**转换
     * @param kindPayDetail
     */
    public void convertVO(KindPayDetail kindPayDetail){
        // Copies id, inputMode, isValid, kindPayId, lastVer, name and sortCode.
        // kindPayDetailOptions is not touched, so it keeps any earlier value and must be set
        // separately. A null argument throws NullPointerException on the first getter.
        this.setId(kindPayDetail.getId());
        this.setInputMode(kindPayDetail.getInputMode());
        this.setIsValid(kindPayDetail.getIsValid());
        this.setKindPayId(kindPayDetail.getKindPayId());
        this.setLastVer(kindPayDetail.getLastVer());
        this.setName(kindPayDetail.getName());
        this.setSortCode(kindPayDetail.getSortCode());

    }
}
