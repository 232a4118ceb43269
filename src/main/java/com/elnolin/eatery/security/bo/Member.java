/*
 * Minimal data holder with a name and a code string; getters return exactly what the setters
 * stored, including null, since nothing validates or defaults them.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.BaseDiff;

public class Member extends BaseDiff {

    private static final long serialVersionUID = 1L;

    private String name;

    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
