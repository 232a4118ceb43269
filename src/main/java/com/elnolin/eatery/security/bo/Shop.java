/*
 * Data holder for a shop: code, name, subType, status, customerKind, an expiry date, file server
 * fields and two set-up flags. It declares static Short codes named for customer kind and run
 * status. Accessors store and return fields unchanged and never check one field against another.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.BaseDiff;

import java.util.Date;

public class Shop extends BaseDiff {

    private static final long serialVersionUID = 1L;

    /**
     * COMMON_CUSTOMER and STATUS_RUN both box 1, so a stored Short of 1 says nothing about which
     * set it came from; compare with CONSTANT.equals(field) so that a null field gives false.
     */
    public static final Short COMMON_CUSTOMER = Short.valueOf((short) 1);

    /**
     * Shop whose data is kept in the cloud.
     */
    public static final Short CLOUD_CUSTOMER = Short.valueOf((short) 2);

    /**
     * Only 0 and 1 are named for status; the Short field itself accepts any value or null.
     */
    public static final Short STATUS_STOP = Short.valueOf((short) 0);

    public static final Short STATUS_RUN = Short.valueOf((short) 1);

    private String code;

    private Short customerKind;

    private Date expire;

    private String fileServer;

    private String name;

    private Short status;

    private String subType;

    private String fileServerId;

    /**
     * isOpened is a Boolean while isInit is a Short, so the two flags are tested differently;
     * unboxing a null isOpened in an if throws NullPointerException.
     */
    private Boolean isOpened;

    private Short isInit;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Short getCustomerKind() {
        return customerKind;
    }

    public void setCustomerKind(Short customerKind) {
        this.customerKind = customerKind;
    }

    /**
     * Returns the stored Date itself, so mutating it changes this shop's expiry.
     */
    public Date getExpire() {
        return expire;
    }

    public void setExpire(Date expire) {
        this.expire = expire;
    }

    public String getFileServer() {
        return fileServer;
    }

    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getFileServerId() {
        return fileServerId;
    }

    public void setFileServerId(String fileServerId) {
        this.fileServerId = fileServerId;
    }

    public Boolean getIsOpened() {
        return isOpened;
    }

    public void setIsOpened(Boolean isOpened) {
        this.isOpened = isOpened;
    }

    public Short getIsInit() {
        return isInit;
    }

    public void setIsInit(Short isInit) {
        this.isInit = isInit;
    }
}
