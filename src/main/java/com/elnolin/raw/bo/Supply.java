/*
 * Describes a supplier: its name, contact data, a relation string and a boxed sortCode. It extends
 * BaseDiff, like RawPaper and Warehouse, rather than Base. The accessors store and return values
 * without validation.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.BaseDiff;

public class Supply extends BaseDiff {

    private static final long serialVersionUID = 1L;

    private String address;

    private String name;

    private String phone;

    private String relation;

    private String zip;

    /**
     * Boxed Integer, so it can be null; any sort that uses it must handle null explicitly.
     */
    private Integer sortCode;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }
}
