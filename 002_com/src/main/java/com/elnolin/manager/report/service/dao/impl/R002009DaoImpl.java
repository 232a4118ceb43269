package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R002009;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.aop.ReportServiceAspect;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR002009Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.stereotype.Repository;

/**
 * DAO for report R002009. Its query runs inside the report aspect's around advice, and only then
 * does the SQL map statement execute.
 */
@Repository
public class R002009DaoImpl extends AbstractDAOImpl implements
		IR002009Dao {

	/**
	 * Set by the static block, so it is non-null before any queryList call.
	 */
	private static JoinPoint.StaticPart queryListStaticPart;

	static {
		initStaticParts();
	}

	@Override
	@ReportParameter
	public List<R002009> queryList(String entityId,
                                   String beginTime, String endTime, String menuKindId, int isHide) {
		JoinPoint joinPoint = Factory.makeJP(queryListStaticPart, this, this,
				new Object[] { entityId, beginTime, endTime, menuKindId,
						Conversions.intObject(isHide) });
		// The closure reads these slots back by index: 0 is this, 1-4 are the strings, 5 is the
		// boxed isHide and 6 is the join point.
		Object[] state = new Object[] { this, entityId, beginTime, endTime,
				menuKindId, Conversions.intObject(isHide), joinPoint };
		// ReportServiceAspect is not woven into this class: the closure runs the query body, and the
		// aspect applies where the DAO bean is proxied
		return (List) new R002009DaoImpl$AjcClosure1(state).run(state);
	}

	static final List queryListBody(R002009DaoImpl dao, String entityId,
			String beginTime, String endTime, String menuKindId, int isHide,
			JoinPoint joinPoint) {
		// Keys must match the R002009.queryList statement. beginTime and endTime go in as
		// startDate and endDate.
		final Map<String, Object> params = new HashMap<>();
		params.put("entityId", entityId);
		params.put("startDate", beginTime);
		params.put("endDate", endTime);
		params.put("menuKindId", menuKindId);
		params.put("isHide", isHide);
		return dao.getSqlMapClientTemplate().queryForList(
				"R002009.queryList", params);
	}

	// execution join point of queryList handed to the report aspect
	private static void initStaticParts() {
		Factory factory = new Factory("SourceFile", R002009DaoImpl.class);
		// The type list must follow queryList's five parameters in order, ending with int.
		queryListStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "a", "com.elnolin.manager.report.service.dao.impl.R002009DaoImpl",
						"java.lang.String:java.lang.String:java.lang.String:java.lang.String:int",
						"arg0:arg1:arg2:arg3:arg4", "", "java.util.List"), 50);
	}

}
