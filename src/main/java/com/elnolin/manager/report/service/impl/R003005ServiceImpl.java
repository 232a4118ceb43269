/*
 * Report service that passes a returned-dish query, filtered by shop, begin and end dates,
 * category, key and type, straight to an injected DAO and returns its list unchanged.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R003005;
import com.elnolin.manager.report.service.IR003005Service;
import com.elnolin.manager.report.service.dao.IR003005Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring runs each public method in a read-write transaction, which the DAO query joins.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R003005ServiceImpl extends AbstractReportService implements IR003005Service {

	private IR003005Dao dao;

	/**
	 * Required injection, so startup fails if no matching DAO bean exists.
	 */
	@Autowired(required = true)
	public void setIr003005Dao(
			IR003005Dao dao) {
		this.dao = dao;
	}

	/**
	 * 退菜
	 */
	@Override
	public List<R003005> findRecords(String shopId, String beginDate, String endDate, String category, String key, String type) {
		return this.dao.listR003005(shopId, beginDate, endDate, category, key, type);
	}

}
