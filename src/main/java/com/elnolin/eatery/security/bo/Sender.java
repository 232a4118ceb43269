/*
 * Data holder for a sender's name, mobile, idCard, sex, spell and orign_Id; every field is read
 * and written directly, with no format checks on the mobile or idCard strings.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

public class Sender extends Base {

    private static final long serialVersionUID = 1L;

    private String idCard;

    private String mobile;

    private String name;

    private String orign_Id;

    /**
     * sex is a boxed Short code rather than an enum, so any value, or null, can be stored.
     */
    private Short sex;

    private String spell;

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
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

    public String getOrign_Id() {
        return orign_Id;
    }

    public void setOrign_Id(String orign_Id) {
        this.orign_Id = orign_Id;
    }

    public Short getSex() {
        return sex;
    }

    public void setSex(Short sex) {
        this.sex = sex;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
