package com.elnolin.eatery.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A message of the shop-server sync shown on the shop init page.
 */
public class Message implements IKeepClassMember, Serializable {

    private static final long serialVersionUID = 1L;

    private String message;
    private int type;

    public Message(String message, int type) {
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }
}
