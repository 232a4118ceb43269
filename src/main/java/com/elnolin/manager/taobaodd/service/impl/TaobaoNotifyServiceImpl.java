/*
 * Read-only transactional Spring service implementing ITaobaoNotifyService, with the base DAO and
 * the notify service injected.
 */
package com.elnolin.manager.taobaodd.service.impl;

import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.manager.taobaodd.service.INotifyService;
import com.elnolin.manager.taobaodd.service.ITaobaoNotifyService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 实现TaobaoNotifyServiceImpl
 * 
 */
@Service
@Transactional(readOnly = true)
public class TaobaoNotifyServiceImpl implements ITaobaoNotifyService {
	@Autowired(required = true)
	private IBaseDAO baseDAO;
	@Autowired(required = true)
	private INotifyService notifyService;
	/**
	 * Fixed at 100 and final, so every instance holds the same value.
	 */
	private final int limit = 100;
}
