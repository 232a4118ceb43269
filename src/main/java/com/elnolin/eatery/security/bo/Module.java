/*
 * Data holder for a module's code and isRequired flag, both read and written without checks.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

public class Module extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * A Short code, not a boolean, so callers compare its value and must allow for null.
     */
    private Short isRequired;

    private String code;

    public Short getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(Short isRequired) {
        this.isRequired = isRequired;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
