/*
 * A language code and name on top of BaseDiff, with plain accessors and no cache lifetime or other
 * logic.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.BaseDiff;

public class LangDic extends BaseDiff {

    private static final long serialVersionUID = 1L;

    private String code;

    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
