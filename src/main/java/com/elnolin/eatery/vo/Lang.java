package com.elnolin.eatery.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A message code and its text.
 */
public class Lang implements IKeepClassMember, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Message kind that selects the messages of every kind.
     */
    public static final Short LANG_TOTAL = Short.valueOf((short) 0);

    private String code;
    private String value;

    public Lang(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
