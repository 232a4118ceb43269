package com.elnolin.eatery.server.dao.ibatis;

import com.elnolin.eatery.server.dao.IAbstractDAO;

/**
 * Base of the iBatis DAOs of the back office.
 */
public abstract class AbstractDAOImpl extends AnnotationSqlMapClientDaoSupport implements IAbstractDAO {
}
