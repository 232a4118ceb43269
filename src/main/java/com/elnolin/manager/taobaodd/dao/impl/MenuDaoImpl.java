/*
 * Repository registered as menuDao that implements IMenuDao, with its behaviour inherited from
 * AbstractDAOImpl.
 */
package com.elnolin.manager.taobaodd.dao.impl;

import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.taobaodd.dao.IMenuDao;

import org.springframework.stereotype.Repository;

@Repository("menuDao")
public class MenuDaoImpl extends AbstractDAOImpl implements IMenuDao{

}
