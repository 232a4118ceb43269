/*
 * Abstract iBATIS DAO base, marked deprecated, built on AnnotationSqlMapClientDaoSupport. Spring
 * injects the table-class registry through the required setter, and all subclasses share one
 * static UUIDGenerator, whose generate() the private getId returns.
 */
package com.elnolin.eatery.server.dao.ibatis;

import com.elnolin.eatery.id.UUIDGenerator;
import com.elnolin.eatery.server.dao.IAbstractDAO;
import com.elnolin.protocol.ITableClassRegist;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;

@Deprecated
public abstract class FrontAbstractDAOImpl extends AnnotationSqlMapClientDaoSupport implements
		IAbstractDAO {

    private static final UUIDGenerator uuidGenerator = new UUIDGenerator();
    private static final Integer zero = Integer.valueOf(0);

    private ITableClassRegist tableClassRegist;

    @Autowired(required = true)
    public void setTableClassRegist(ITableClassRegist tableClassRegist) {
        this.tableClassRegist = tableClassRegist;
    }

    private Serializable getId() {
        return uuidGenerator.generate();
    }

}
