/*
 * Data holder for a role: name and memo text, two Integer employee counts and an orign_Id string.
 * Accessors store and return fields unchanged.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

public class Role extends Base {

    private static final long serialVersionUID = 1L;

    private String memo;

    private String name;

    /**
     * addEmployeeNum and employeeNum are boxed Integers that nothing here ties together; either
     * may be null, so arithmetic on them needs null checks.
     */
    private Integer addEmployeeNum;

    private Integer employeeNum;

    private String orign_Id;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAddEmployeeNum() {
        return addEmployeeNum;
    }

    public void setAddEmployeeNum(Integer addEmployeeNum) {
        this.addEmployeeNum = addEmployeeNum;
    }

    public Integer getEmployeeNum() {
        return employeeNum;
    }

    public void setEmployeeNum(Integer employeeNum) {
        this.employeeNum = employeeNum;
    }

    public String getOrign_Id() {
        return orign_Id;
    }

    public void setOrign_Id(String orign_Id) {
        this.orign_Id = orign_Id;
    }
}
