/*
 * Bean extending Base holding address, entityTypeId, linkman, name, tel and zipcode as strings,
 * each with a getter and setter and no logic.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

public class Entity extends Base {

    private static final long serialVersionUID = 1L;

    private String address;

    private String entityTypeId;

    private String linkman;

    private String name;

    private String tel;

    /**
     * zipcode and tel are plain strings, so leading zeros and separators are kept as entered;
     * nothing here checks their format.
     */
    private String zipcode;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEntityTypeId() {
        return entityTypeId;
    }

    public void setEntityTypeId(String entityTypeId) {
        this.entityTypeId = entityTypeId;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
