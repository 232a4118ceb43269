package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R002008;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.aop.ReportServiceAspect;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR002008Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.stereotype.Repository;

/**
 * DAO for report R002008. Its query runs inside the report aspect's around advice, and only then
 * does the SQL map statement execute.
 */
@Repository
public class R002008DaoImpl extends AbstractDAOImpl implements
		IR002008Dao {

	/**
	 * Set by the static block, so it is non-null before any queryList call.
	 */
	private static JoinPoint.StaticPart queryListStaticPart;

	static {
		initStaticParts();
	}

	@Override
	@ReportParameter
	public List<R002008> queryList(String entityId, String beginTime,
			String endTime, String menuKindId, String makeId, int isHide) {
		JoinPoint joinPoint = Factory.makeJP(queryListStaticPart, this, this,
				new Object[] { entityId, beginTime, endTime, menuKindId,
						makeId, Conversions.intObject(isHide) });
		// The closure reads these slots back by index: 0 is this, 1-5 are the strings, 6 is the
		// boxed isHide and 7 is the join point.
		Object[] state = new Object[] { this, entityId, beginTime, endTime,
				menuKindId, makeId, Conversions.intObject(isHide), joinPoint };
		// ReportServiceAspect is not woven into this class: the closure runs the query body, and the
		// aspect applies where the DAO bean is proxied
		return (List) new R002008DaoImpl$AjcClosure1(state).run(state);
	}

	static final List queryListBody(R002008DaoImpl dao, String entityId,
			String beginTime, String endTime, String menuKindId,
			String makeId, int isHide, JoinPoint joinPoint) {
		// Keys must match the R002008.queryList statement. beginTime and endTime go in as
		// startDate and endDate.
		final Map<String, Object> params = new HashMap<>();
		params.put("entityId", entityId);
		params.put("startDate", beginTime);
		params.put("endDate", endTime);
		params.put("menuKindId", menuKindId);
		params.put("makeId", makeId);
		params.put("isHide", isHide);
		return dao.getSqlMapClientTemplate().queryForList(
				"R002008.queryList", params);
	}

	// execution join point of queryList handed to the report aspect
	private static void initStaticParts() {
		Factory factory = new Factory("SourceFile", R002008DaoImpl.class);
		// The type list must follow queryList's six parameters in order, ending with int.
		queryListStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "a", "com.elnolin.manager.report.service.dao.impl.R002008DaoImpl",
						"java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String:int",
						"arg0:arg1:arg2:arg3:arg4:arg5", "", "java.util.List"), 50);
	}

}
