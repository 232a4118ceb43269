/*
 * Registers an empty repository bean for IRoleDao that offers only what AbstractDAOImpl provides.
 */
package com.elnolin.manager.platform.service.dao.impl;

import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.platform.service.dao.IRoleDao;

import org.springframework.stereotype.Repository;

@Repository
public class RoleDaoImpl extends AbstractDAOImpl implements IRoleDao {

}
