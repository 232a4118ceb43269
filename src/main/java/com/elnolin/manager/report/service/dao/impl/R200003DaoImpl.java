package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.service.dao.IR200003Dao;

import org.springframework.stereotype.Repository;

/**
 * The R200003 report DAO injected into MobileBrandSecretaryServiceImpl. Its interface declares no
 * queries, so the bean only carries the SQL map client.
 */
@Repository
public class R200003DaoImpl extends AbstractDAOImpl implements IR200003Dao {
}
