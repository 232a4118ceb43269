/*
 * Unchecked server-side exception, so methods can throw it without declaring it; the message is
 * optional.
 */
package com.elnolin.main.exceptioin;

/**
 * 服务端异常类
 */
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = -2627357244243732953L;

    public BusinessException() {
        super();
    }

    public BusinessException(String message) {
        super(message);
    }

}
