package com.elnolin.eatery.server.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Spring iBatis DAO support whose SqlMapClient is autowired, for annotated DAO beans.
 */
public abstract class AnnotationSqlMapClientDaoSupport extends SqlMapClientDaoSupport {

	@Autowired
	public void autowireSqlMapClient(SqlMapClient sqlMapClient) {
		setSqlMapClient(sqlMapClient);
	}
}
