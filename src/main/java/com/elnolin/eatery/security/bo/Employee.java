/*
 * Bean extending BaseDiff that carries an employee's strings (idCard, mobile, name, spell,
 * orign_Id, departmentId and userId) through getters and setters with no logic.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.BaseDiff;

public class Employee extends BaseDiff {

    private static final long serialVersionUID = 1L;

    private String idCard;

    private String mobile;

    private String name;

    private String orign_Id;

    private String departmentId;

    private String userId;

    /**
     * Stored separately from name, and setName does not update it, so code that changes name must
     * also set spell if it reads spell.
     */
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

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
