/*
 * Adds one nullable sortCode to Base, which its getter and setter store and return without checks.
 */
package com.elnolin.print.template.bo;

import com.elnolin.bo.Base;

public class DataFormatOption extends Base {

    private static final long serialVersionUID = 1L;

    private Integer sortCode;

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }
}
