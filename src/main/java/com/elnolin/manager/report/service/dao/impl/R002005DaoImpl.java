/*
 * Fetches two lists for report R002005, account operation records and menu change records. Both
 * methods build a parameter map from the same five arguments and run the matching mapped statement
 * in the R002005 namespace. They differ only in statement id and row type.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R002005AccountOp;
import com.elnolin.eatery.report.bo.R002005ChangeMenu;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR002005Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class R002005DaoImpl extends AbstractDAOImpl implements IR002005Dao {

	/**
	 * 账户操作记录列表<br/>
	 */
	@Override
	@ReportParameter
	public List<R002005AccountOp> queryAccountOpList(String entityId, String startDate, String endDate, Integer opKind, int isHide) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("entityId", entityId);
		parameters.put("startDate", startDate);
		parameters.put("endDate", endDate);
		// A null or zero opKind is treated as no filter and the key is left out, so for opKind 0
		// the map holds only entityId, startDate, endDate and isHide, while opKind 3 adds
		// opKind=3.
		if (opKind != null && opKind != 0) {// 传入的参数不为空
			parameters.put("opKind", opKind);
		}
		parameters.put("isHide", isHide);
		List<R002005AccountOp> list = getSqlMapClientTemplate().queryForList("R002005.queryAccountOpList", parameters);
		return list;
	}

	@Override
	@ReportParameter
	public List<R002005ChangeMenu> queryChangeMenuList(String entityId, String startDate, String endDate, Integer opKind, int isHide) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("entityId", entityId);
		parameters.put("startDate", startDate);
		parameters.put("endDate", endDate);
		// The same rule as the account query applies: null and 0 both leave opKind out of the map.
		if (opKind != null && opKind != 0) {// 传入的参数不为空
			parameters.put("opKind", opKind);
		}
		parameters.put("isHide", isHide);
		List<R002005ChangeMenu> list = getSqlMapClientTemplate().queryForList("R002005.queryChangeMenuList", parameters);
		return list;
	}

}
