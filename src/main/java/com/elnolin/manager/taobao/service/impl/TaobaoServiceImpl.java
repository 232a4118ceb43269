/*
 * Spring service bean registered as taobaoService that implements ITaobaoService. ITaobaoDishDao
 * and IBaseDAO are field-injected, and public methods get read-only transactions by default. The
 * getters and setters also let code outside the container read or replace both DAOs.
 */
package com.elnolin.manager.taobao.service.impl;

import com.google.gson.Gson;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.manager.taobao.service.ITaobaoService;
import com.elnolin.manager.taobao.service.dao.ITaobaoDishDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 淘宝服务接口实现类
 */
@Service("taobaoService")
@Transactional(readOnly = true)
public class TaobaoServiceImpl implements ITaobaoService {
	
	private Gson gson = new Gson();
	
	@Autowired
	private ITaobaoDishDao taobaoDishDao;
	
	@Autowired
	private IBaseDAO baseDAO;
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	public ITaobaoDishDao getTaobaoDishDao() {
		return taobaoDishDao;
	}

	/**
	 * This overwrites the autowired DAO, so every later use of this bean sees the replacement.
	 */
	public void setTaobaoDishDao(ITaobaoDishDao taobaoDishDao) {
		this.taobaoDishDao = taobaoDishDao;
	}

	public IBaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

}
