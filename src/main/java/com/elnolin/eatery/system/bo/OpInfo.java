/*
 * Records one operation: a kind and an action code, old and new text values, a memo, the
 * operator's user id and a source id. The constants supply the codes, and the action codes are
 * grouped by tens to match the kinds, so ACTION_ORDER_MERGE is 21 and KIND_ORDER is 2. Nothing in
 * the class ties the two fields together or checks them against the constants.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class OpInfo extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * action and kind are boxed Short, so compare them with these constants using equals rather
     * than ==, which only matches when both sides are the same object.
     */
    public static final Short KIND_UNKNOW = Short.valueOf((short) 0);

    public static final Short KIND_INSTANCE = Short.valueOf((short) 1);

    public static final Short KIND_ORDER = Short.valueOf((short) 2);

    public static final Short KIND_ACCOUNT = Short.valueOf((short) 3);

    public static final Short KIND_RATIO = Short.valueOf((short) 4);

    /**
     * Instance actions use 11 and 12, order actions 20 to 24, account actions 31 to 36 and ratio
     * actions 41 to 45, so each tens digit equals the matching KIND value.
     */
    public static final Short ACTION_INSTANCE_EDIT_NUM = Short.valueOf((short) 11);

    public static final Short ACTION_INSTANCE_EDIT_PRICE = Short.valueOf((short) 12);

    public static final Short ACTION_CREATE_ORDER = Short.valueOf((short) 20);

    public static final Short ACTION_ORDER_MERGE = Short.valueOf((short) 21);

    public static final Short ACTION_ORDER_CANCEL = Short.valueOf((short) 22);

    public static final Short ACTION_ORDER_TRANCE = Short.valueOf((short) 23);

    public static final Short ACTION_ORDER_CHANGESEAT = Short.valueOf((short) 24);

    public static final Short ACTION_ACCOUNT_EDIT = Short.valueOf((short) 31);

    public static final Short ACTION_ACCOUNT_CANCEL = Short.valueOf((short) 32);

    public static final Short ACTION_ACCOUNT_PRINT_CUSTOMER = Short.valueOf((short) 33);

    public static final Short ACTION_ACCOUNT_PRINT_FILANCE = Short.valueOf((short) 34);

    public static final Short ACTION_ACCOUNT_END = Short.valueOf((short) 35);

    public static final Short ACTION_ACCOUNT_PRINT_INVOICE = Short.valueOf((short) 36);

    public static final Short ACTION_RATIO_ALL = Short.valueOf((short) 41);

    public static final Short ACTION_RATIO_CARD = Short.valueOf((short) 42);

    public static final Short ACTION_RATIO_DISCOUNT_PLAN = Short.valueOf((short) 43);

    public static final Short ACTION_RATIO_KIND = Short.valueOf((short) 44);

    public static final Short ACTION_RATIO_PART = Short.valueOf((short) 45);

    /**
     * The print actions 51 to 54 have no KIND constant with value 5, so no kind code here pairs
     * with them.
     */
    public static final Short ACTION_PRINT_CUSTOMER = Short.valueOf((short) 51);

    public static final Short ACTION_PRINT_FILANCE = Short.valueOf((short) 52);

    public static final Short ACTION_HISTORY_PRINT_CUSTOMER = Short.valueOf((short) 53);

    public static final Short ACTION_HISTORY_PRINT_FILANCE = Short.valueOf((short) 54);

    private Short action;

    private Short kind;

    private String memo;

    /**
     * newValue and oldValue are plain text, so any number is kept in text form and must be parsed
     * by whoever reads it.
     */
    private String newValue;

    private String oldValue;

    private String opUserId;

    private String sourceId;

    public Short getAction() {
        return action;
    }

    public void setAction(Short action) {
        this.action = action;
    }

    public Short getKind() {
        return kind;
    }

    public void setKind(Short kind) {
        this.kind = kind;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getOpUserId() {
        return opUserId;
    }

    public void setOpUserId(String opUserId) {
        this.opUserId = opUserId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
