/*
 * One taste kind with a name, orign_Id and ordering number; unlike the dictionary types it defines
 * no cache lifetime.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class KindTaste extends Base {

    private static final long serialVersionUID = 1L;

    private String name;

    private String orign_Id;

    /**
     * Boxed Integer, null until set, so sorting by it must handle null.
     */
    private Integer sortCode;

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

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }
}
