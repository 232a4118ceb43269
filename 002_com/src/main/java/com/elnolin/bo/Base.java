package com.elnolin.bo;

import java.io.Serializable;

/**
 * Base of every entity: key, validity flag, optimistic version and the create/operate times (ms).
 * Column names are the upper-cased property names.
 */
public abstract class Base implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final Short TRUE = Short.valueOf((short) 1);

    public static final Short FALSE = Short.valueOf((short) 0);

    public static final String ID = "ID";

    public static final String ISVALID = "ISVALID";

    public static final String LASTVER = "LASTVER";

    public static final String CREATETIME = "CREATETIME";

    public static final String OPTIME = "OPTIME";

    private String id;

    private Short isValid;

    private Integer lastVer;

    private Long createTime;

    private Long opTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Short getIsValid() {
        return isValid;
    }

    public void setIsValid(Short isValid) {
        this.isValid = isValid;
    }

    public Integer getLastVer() {
        return lastVer;
    }

    public void setLastVer(Integer lastVer) {
        this.lastVer = lastVer;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getOpTime() {
        return opTime;
    }

    public void setOpTime(Long opTime) {
        this.opTime = opTime;
    }
}
