/*
 * An abstract base for verify handlers. It supplies the base service and the order service,
 * injected by Spring through setters, to subclasses through getters, and declares no verify logic
 * of its own.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IOrderService;
import com.elnolin.eatery.print.IVerifyHandler;
import com.elnolin.eatery.server.IBaseService;

import java.util.concurrent.LinkedBlockingDeque;

import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class DefaultVerifyHandler<T, V> implements IVerifyHandler<T, V> {

	private IBaseService baseService;

	private IOrderService orderService;

	public DefaultVerifyHandler() {
		// 创建的日志对象和队列未被保留
		LoggerFactory.getLogger(getClass());
		new LinkedBlockingDeque<>();
	}

	/**
	 * @return the baseService
	 */
	public IBaseService getBaseService() {
		return baseService;
	}

	public IOrderService getOrderService() {
		return orderService;
	}

	/**
	 * @param baseService
	 *            the baseService to set
	 */
	@Autowired(required = true)
	public void setBaseService(IBaseService baseService) {
		// required = true means the Spring context fails to wire this handler if no IBaseService
		// bean exists. setOrderService does the same for IOrderService.
		this.baseService = baseService;
	}

	/**
	 * @param orderService
	 *            the orderService to set
	 */
	@Autowired(required = true)
	public void setOrderService(IOrderService orderService) {
		this.orderService = orderService;
	}
}
