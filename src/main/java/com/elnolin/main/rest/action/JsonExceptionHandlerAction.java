/*
 * Struts2 action that turns an exception found on the value stack into a failure result with a
 * message and a numeric code chosen by the exception's type.
 */
package com.elnolin.main.rest.action;

import com.opensymphony.xwork2.ActionContext;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.exception.PermissionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 异常action处理
 */
public class JsonExceptionHandlerAction extends BaseAction {

	private static final Logger logger = LoggerFactory.getLogger(JsonExceptionHandlerAction.class);

	private static final long serialVersionUID = 1L;

    /**
     * These fields hide BaseAction's private ones; the overridden getters return these, so the
     * reported success is false.
     */
    private boolean success=false;

    private String message;

    private int code;

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String execute() {
        success = false;
        Exception ex = (Exception) ActionContext.getContext().getValueStack().findValue("exception");
        if (ex == null) {
            message = "MULTI_000131";
            code = 400;
        } else {

            message = ex.getMessage();
            ex.printStackTrace();
            // Types are tested in this order, so the first match wins; permission gives 401,
            // business 402, validation 403, and their own messages pass through.
            if (ex instanceof PermissionException) {
                code = 401;
                logger.warn(ex.getMessage());
            } else if (ex instanceof BizException) {
                code = 402;
                logger.warn(ex.getMessage());
            } else if (ex instanceof BizValidateException) {
                code = 403;
                logger.warn(ex.getMessage());
            } else {
                code = 400;
                // Any other exception's message is replaced by the generic key and the exception
                // is logged as an error.
                message = "MULTI_000131";
                logger.error("no abnormal", ex);
            }

        }
        // The result name is "success" even on failure; the error shows only in the fields.
        return "success";
    }

    @Override
    public void prepare() {
    }

}
