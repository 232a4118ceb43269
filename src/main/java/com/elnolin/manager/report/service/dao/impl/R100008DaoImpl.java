/*
 * Reads R100008 report detail rows. The entity id, date range and spell filter go into a map keyed
 * by name, and the R100008.queryDetailList statement runs through the SqlMapClientTemplate
 * inherited from AbstractDAOImpl.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R100008Detail;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR100008Dao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R100008DaoImpl extends AbstractDAOImpl implements IR100008Dao {

	/* (non-Javadoc)
	 * @see com.elnolin.manager.report.service.dao.IR100008Dao#queryDetailList(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	@ReportParameter
	public List<R100008Detail> queryDetailList(String entityId, String beginDate, String endDate, String spell) {
		// Date keys follow the same "startDate"/"endDate" naming as the other report DAOs.
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("entityId", entityId);
		// The argument is named beginDate but is stored under startDate, because the statement
		// binds by map key and not by Java parameter name.
		parameters.put("startDate", beginDate);
		parameters.put("endDate", endDate);
		parameters.put("spell", spell);
		// queryForList returns a raw List, so assigning it to List<R100008Detail> is an unchecked
		// conversion.
		List<R100008Detail> list = this.getSqlMapClientTemplate().queryForList("R100008.queryDetailList",
				parameters);
		return list;
	}

}
