package com.elnolin.protocol.domain.item;

import java.io.Serializable;

/**
 * One stored record named by table, id and version, as confirmed to the sender.
 */
public class ResultItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 表名 */
    private String name;

    private String id;

    private Integer version;

    public ResultItem(String name, String id, Integer version) {
        this.name = name;
        this.id = id;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public Integer getVersion() {
        return version;
    }
}
