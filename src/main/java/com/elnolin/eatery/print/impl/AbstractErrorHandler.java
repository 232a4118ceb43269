/*
 * Base error handler that ignores errors by default. It gives subclasses an injected DAO and a
 * helper that shortens messages to 255 characters.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IErrorHandler;
import com.elnolin.eatery.server.dao.IBaseDAO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class AbstractErrorHandler<T> implements IErrorHandler<T> {

    private final Logger logger   = LoggerFactory.getLogger(getClass());

    public IBaseDAO      baseDAO;

    public AbstractErrorHandler() {
        super();
    }

    @Override
    public void handleError(T t, String message) {

    }

    public IBaseDAO getBaseDAO() {
        return this.baseDAO;
    }

    /**
     * Keeps the tail of the message. A 300-character message returns its last 255 characters. At
     * exactly 255 characters, substring(0) returns the message whole. null is returned unchanged.
     */
    protected final String truncateMessage(String message) {
        logger.debug("getMessage(String, int) - start");

        String result = message;

        // keep only the last 255 characters of long messages
        int columnLength = 255;
        if (message != null && message.length() >= columnLength) {
            result = message.substring(message.length() - columnLength);
        }

        logger.debug("getMessage(String, int) - end");
        return result;
    }

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

}
