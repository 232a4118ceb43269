/*
 * Repository bean for ITaobaoDishDao that takes its data access support from AbstractDAOImpl.
 */
package com.elnolin.manager.taobao.service.dao.impl;

import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.taobao.service.dao.ITaobaoDishDao;

import org.springframework.stereotype.Repository;

@Repository
public class TaobaoDishDaoImpl extends AbstractDAOImpl implements ITaobaoDishDao {
	
	private final int limit = 100;
}
