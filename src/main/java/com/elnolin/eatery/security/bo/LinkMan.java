/*
 * Data holder for a contact: name, mobile, sex, birthday, certificate, memo and spell, plus the
 * SMS-related fields isSMS, dateKind, smsKind, receiveTime and nextSMSTime. The two constants give
 * coded Short values for those settings. Every accessor simply stores or returns its field, with
 * no validation or defaults.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.BaseDiff;

public class LinkMan extends BaseDiff {

    private static final long serialVersionUID = 1L;

    /**
     * DateKind: the message reports yesterday's business.
     */
    public static final Short ISSMS_YESTERDAY = Short.valueOf((short) 1);

    /**
     * SmsKind: totals plus the amounts per kind of payment.
     */
    public static final Short SMSKIND_ALL = Short.valueOf((short) 1);

    /**
     * Kept as a String, so no date format is enforced here.
     */
    private String birthday;

    private String certificate;

    private Short dateKind;

    private Short isSMS;

    private String memo;

    private String mobile;

    private String name;

    /**
     * A boxed Integer with no range check, and null until set.
     */
    private Integer receiveTime;

    private Short sex;

    private Short smsKind;

    /**
     * A boxed Long, so it is null until set; unboxing it into a long without a null check throws
     * NullPointerException.
     */
    private Long nextSMSTime;

    private String spell;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public Short getDateKind() {
        return dateKind;
    }

    public void setDateKind(Short dateKind) {
        this.dateKind = dateKind;
    }

    public Short getIsSMS() {
        return isSMS;
    }

    public void setIsSMS(Short isSMS) {
        this.isSMS = isSMS;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Integer receiveTime) {
        this.receiveTime = receiveTime;
    }

    public Short getSex() {
        return sex;
    }

    public void setSex(Short sex) {
        this.sex = sex;
    }

    public Short getSmsKind() {
        return smsKind;
    }

    public void setSmsKind(Short smsKind) {
        this.smsKind = smsKind;
    }

    public Long getNextSMSTime() {
        return nextSMSTime;
    }

    public void setNextSMSTime(Long nextSMSTime) {
        this.nextSMSTime = nextSMSTime;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
