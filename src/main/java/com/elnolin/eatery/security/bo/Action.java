/*
 * Serializable bean extending Base that carries an action's fields through getter and setter
 * pairs, with no logic of its own. The four Short constants are the codes for two fields:
 * PC_CASH_ACTION and PAD_CASH_ACTION for cashType, and LOCAL_ACTION and CLOUD_ACTION for
 * isPrivate.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

public class Action extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * CashType: action of the PC cash register.
     */
    public static final Short PC_CASH_ACTION = Short.valueOf((short) 1);

    /**
     * CashType: action of the pad (Android) cash register.
     */
    public static final Short PAD_CASH_ACTION = Short.valueOf((short) 2);

    /**
     * IsPrivate: only offered by a shop server.
     */
    public static final Short LOCAL_ACTION = Short.valueOf((short) 1);

    /**
     * IsPrivate: only offered in the cloud.
     */
    public static final Short CLOUD_ACTION = Short.valueOf((short) 2);

    /**
     * Compare with PC_CASH_ACTION or PAD_CASH_ACTION using equals. LOCAL_ACTION and CLOUD_ACTION
     * reuse the values 1 and 2, so comparing this field with the wrong pair still compiles and can
     * match.
     */
    private Short cashType;

    private String code;

    private Short isMenu;

    /**
     * Compare with LOCAL_ACTION or CLOUD_ACTION; a null isPrivate matches neither.
     */
    private Short isPrivate;

    private String parentId;

    private Integer sortCode;

    private String subType;

    private String systemTypeId;

    private String name;

    /**
     * An Integer, unlike the Short fields above. Short.equals(Integer) is false even for the same
     * number, so state cannot be tested against the Short constants with equals.
     */
    private Integer state;

    public Short getCashType() {
        return cashType;
    }

    public void setCashType(Short cashType) {
        this.cashType = cashType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Short getIsMenu() {
        return isMenu;
    }

    public void setIsMenu(Short isMenu) {
        this.isMenu = isMenu;
    }

    public Short getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(Short isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getSystemTypeId() {
        return systemTypeId;
    }

    public void setSystemTypeId(String systemTypeId) {
        this.systemTypeId = systemTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
