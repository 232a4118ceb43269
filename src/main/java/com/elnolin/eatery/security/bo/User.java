/*
 * Data holder for a user account: username, name, email, cardNo, employeeId, ukey, pwd and
 * orign_Id strings, three Short flags, and roleId with roleName and roleMemo. Each accessor stores
 * or returns one field on its own, with no validation, defaults or derived values.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.BaseDiff;

public class User extends BaseDiff {

    private static final long serialVersionUID = 1L;

    private String cardNo;

    private String email;

    private String employeeId;

    /**
     * isAllShop, isCardSeller and isSupper are boxed Short codes, not booleans; compare them with
     * equals against a known Short, since unboxing a null field throws NullPointerException.
     */
    private Short isAllShop;

    private Short isCardSeller;

    private Short isSupper;

    private String name;

    private String orign_Id;

    /**
     * Stored exactly as passed; this class neither encodes nor compares it.
     */
    private String pwd;

    private String roleName;

    private String ukey;

    private String username;

    /**
     * Set independently of roleName and roleMemo, so changing roleId does not refresh them, and
     * nothing here checks that the three describe the same role.
     */
    private String roleId;

    private String roleMemo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public Short getIsAllShop() {
        return isAllShop;
    }

    public void setIsAllShop(Short isAllShop) {
        this.isAllShop = isAllShop;
    }

    public Short getIsCardSeller() {
        return isCardSeller;
    }

    public void setIsCardSeller(Short isCardSeller) {
        this.isCardSeller = isCardSeller;
    }

    public Short getIsSupper() {
        return isSupper;
    }

    public void setIsSupper(Short isSupper) {
        this.isSupper = isSupper;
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

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleMemo() {
        return roleMemo;
    }

    public void setRoleMemo(String roleMemo) {
        this.roleMemo = roleMemo;
    }
}
