/*
 * Base class for handlers of entities of type T. Spring injects the base, order and persistence
 * services through required setters, and subclasses reach them through the getters. The error and
 * verify handlers return null and onDataLoaded does nothing, so subclasses override these to
 * supply behaviour.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.print.IErrorHandler;
import com.elnolin.eatery.print.IOrderService;
import com.elnolin.eatery.print.IPersistentService;
import com.elnolin.eatery.print.IVerifyHandler;
import com.elnolin.eatery.server.IBaseService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractDataHandler<T extends Base, V> {

    public AbstractDataHandler() {
    }

    private IBaseService baseService;

    private IOrderService orderService;

    /**
     * Protected so subclasses can use it directly; the other two services are reached only through
     * getters.
     */
    protected IPersistentService persistentService;

    public IBaseService getBaseService() {
        return (this.baseService);
    }

    /**
     * Returns null unless a subclass overrides it, so no error handler exists by default.
     */
    protected IErrorHandler<T> getErrorHandler() {
        return (null);
    }

    public IOrderService getOrderService() {
        return (this.orderService);
    }

    public IPersistentService getPersistentService() {
        return (this.persistentService);
    }

    protected IVerifyHandler<T, V> getVerifyHandler() {
        return (null);
    }

    /**
     * Receives a loaded list; empty here.
     */
    public void onDataLoaded(List<T> data) {

    }

    @Autowired(required = true)
    public void setBaseService(IBaseService baseService) {
        this.baseService = baseService;
    }

    @Autowired(required = true)
    public void setOrderService(IOrderService orderService) {
        this.orderService = orderService;
    }

    @Autowired(required = true)
    public void setPersistentService(IPersistentService persistentService) {
        this.persistentService = persistentService;
    }
}
