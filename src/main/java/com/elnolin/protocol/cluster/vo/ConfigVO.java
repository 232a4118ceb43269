/*
 * Plain serializable value for one shop configuration value: its own id, the id of the
 * configuration item it fills and the value as a string.
 */
package com.elnolin.protocol.cluster.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A shop configuration value sent by the product center.
 */
public class ConfigVO implements IKeepClassMember, Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String configItemId;
    private String val;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConfigItemId() {
        return configItemId;
    }

    public void setConfigItemId(String configItemId) {
        this.configItemId = configItemId;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
