package com.elnolin.manager.raw.service.dao.impl;

import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.manager.raw.service.dao.IRawPaperDao;
import com.elnolin.query.QueryBuilder;
import com.elnolin.raw.bo.RawPaper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 原料单据Dao: numbers the raw papers through the generic DAO.
 */
@Repository
public class RawPaperDaoImpl implements IRawPaperDao {

	/**
	 * Digits of the running number after the date.
	 */
	private static final int SERIAL_DIGITS = 4;

	private IBaseDAO baseDAO;

	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	/**
	 * The next code of the shop's papers of one kind: the kind prefix (RawPaper.PAPERCODE, e.g.
	 * "RK", or "HSPC" for the account papers), today's date and a running number of the day, e.g.
	 * RK201405210003. Every caller passes the shop's entity id as the second argument.
	 */
	@Override
	public String buildCode(String kind, String entityId) {
		String prefix = kind + new SimpleDateFormat("yyyyMMdd").format(new Date());
		QueryBuilder<RawPaper> queryBuilder = queryBuilderFactory.createQueryBuilder(RawPaper.class);
		queryBuilder.eq("ENTITYID", entityId);
		queryBuilder.like("CODE", prefix + "%");
		queryBuilder.orderByDesc("CODE");
		List<RawPaper> papers = baseDAO.queryForList(RawPaper.class, queryBuilder, 0, 1);
		int serial = 1;
		if (papers != null && !papers.isEmpty()) {
			String last = papers.get(0).getCode().substring(prefix.length());
			if (last.matches("\\d+")) {
				serial = Integer.parseInt(last) + 1;
			}
		}
		return prefix + String.format("%0" + SERIAL_DIGITS + "d", serial);
	}
}
