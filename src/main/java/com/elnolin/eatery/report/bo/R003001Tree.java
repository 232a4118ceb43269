/*
 * Holds one id and name pair as a serializable bean with plain accessors and no equality of its
 * own.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003001.queryR003001TreeList.
 */
public class R003001Tree implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; nothing here checks it.
     */
    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
