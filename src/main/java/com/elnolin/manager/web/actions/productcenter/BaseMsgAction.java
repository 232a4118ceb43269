/*
 * Holds the success flag and message that the actions here send back; success starts as true.
 */
package com.elnolin.manager.web.actions.productcenter;

import com.opensymphony.xwork2.ActionSupport;

public class BaseMsgAction extends ActionSupport {

    private static final long serialVersionUID = -8160758491364781467L;

    protected boolean success = true;

    protected String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Sets success to false together with the message, so one call marks the request failed.
     */
    public void setErrorMessage(final String message) {
        this.success = false;
        this.message = message;
    }

    public void setSuccess(final boolean success) {
        this.success = success;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

}
