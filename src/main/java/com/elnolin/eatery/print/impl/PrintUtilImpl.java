/*
 * Two services. print checks that a value is present and throws BizException if it is not.
 * findDicItems looks up the valid items of a dictionary in two queries through the injected
 * IBaseService. The setter injection is marked required, so Spring will not complete the bean
 * without a baseService.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.print.IPrintUtil;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.query.QueryBuilder;

import java.lang.reflect.Array;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public final class PrintUtilImpl implements IPrintUtil {
	
	private final Logger logger = LoggerFactory.getLogger(getClass());

	private IBaseService baseService;

	/*
	 * Throws a BizException when the value is null, an empty string or an empty array.
	 */
	@Override
	public final void print(final Object value, final String message) {
		logger.debug("assertNotEmpty(Object, String) - start");

		if (value == null) {
			throw new BizException(message);
		}
		if (value instanceof String) {
			if (StringUtil.isEmpty((String) value)) {
				throw new BizException(message);
			}
		}
		else if (value.getClass().isArray()) {
			if (Array.getLength(value) == 0) {
				throw new BizException(message);
			}
		}

		logger.debug("assertNotEmpty(Object, String) - end");
	}
	
	@Override
	public final List<DicSysItem> findDicItems(String dicCode) {
		logger.debug("getDicSysItemsByDicCode(String) - start");
		
		QueryBuilder queryBulider = new QueryBuilder();
		queryBulider.eq("ISVALID", Dic.TRUE);
		queryBulider.eq("CODE", dicCode);
		List<Dic> dics = baseService.query(Dic.class, queryBulider);
		// When no valid dictionary has this code, the result is null rather than an empty list, so
		// callers must check for null.
		if (dics==null || dics.isEmpty()) {
			logger.debug("getDicSysItemsByDicCode(String) - end");
			return null;
		}
		
		// If several valid dictionaries share the code, only the first one returned is used.
		Dic dic = dics.get(0);
		queryBulider = new QueryBuilder();
		queryBulider.eq("ISVALID", DicSysItem.TRUE);
		queryBulider.eq("DICID", dic.getId());
		List<DicSysItem> items = baseService.query(DicSysItem.class, queryBulider);
		
		logger.debug("getDicSysItemsByDicCode(String) - end");
		return items;
	}
	
	@Autowired(required=true)
	public final void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}
	
}
