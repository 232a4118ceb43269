package com.elnolin.eatery.view.internal.bo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * 用户统计信息。
 *
 */
public class UserStat implements IKeepClassMember, Serializable {

    /**
     * A fixed serialVersionUID keeps existing serialized forms readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 用于统计用的用户标识
     */
    public static final String USER_TOTAL = "-1";

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 统计结果
     */
    private Double resultAmount;

    /**
     * @return the userId
     */
    public String getUserId() {
        // A userId equal to USER_TOTAL ("-1") marks the total row, per that constant's note;
        // compare with equals, not ==.
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return the resultAmount
     */
    public Double getResultAmount() {
        return resultAmount;
    }

    /**
     * @param resultAmount the resultAmount to set
     */
    public void setResultAmount(Double resultAmount) {
        this.resultAmount = resultAmount;
    }

}
