/*
 * Read-only transactional Spring service registered as menuService, with the base DAO and menu DAO
 * injected and no methods yet.
 */
package com.elnolin.manager.taobaodd.service.impl;

import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.manager.taobaodd.dao.IMenuDao;
import com.elnolin.manager.taobaodd.service.IMenuService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("menuService")
@Transactional(readOnly = true)
public class MenuServiceImpl implements IMenuService {
	@Autowired(required = true)
	private IBaseDAO baseDAO;
	/**
	 * Qualifier picks the bean named menuDao; required=true makes context startup fail when it is
	 * absent.
	 */
	@Autowired(required = true)
	@Qualifier("menuDao")
	private IMenuDao menuDao;
}
