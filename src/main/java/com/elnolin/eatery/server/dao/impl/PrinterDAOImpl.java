/*
 * Printer DAO bean with no methods of its own; all it offers is inherited from
 * AnnotationSqlMapClientDaoSupport.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.server.dao.IPrinterDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;

import org.springframework.stereotype.Repository;

@Repository
public class PrinterDAOImpl extends AnnotationSqlMapClientDaoSupport implements IPrinterDAO {

}
