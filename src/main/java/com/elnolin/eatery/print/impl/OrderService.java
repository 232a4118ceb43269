/*
 * Holds an IBaseService that Spring must inject through the setter, so startup fails if none is
 * found, and exposes it by getter; no order operations are defined here.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IOrderService;
import com.elnolin.eatery.server.IBaseService;

import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class OrderService implements IOrderService {

	/**
	 * 基本数据服务类
	 */
	private IBaseService baseService;

	public OrderService() {
		LoggerFactory.getLogger(getClass());
	}
	
	/**
	 * 获得baseService
	 * 
	 * @return baseService
	 */
	public IBaseService getBaseService() {
		return this.baseService;
	}

	/**
	 * 设置baseService
	 * 
	 * @param baseService
	 *            .
	 */
	@Autowired(required = true)
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

}
