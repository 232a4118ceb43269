/*
 * Runs the iBatis statement "SmsService.listSmsHistorys" with a parameter map holding the date
 * range, keyword and entity id, and returns the mapped history rows.
 */
package com.elnolin.manager.sms.service.dao.impl;

import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.sms.vo.SmsHistoryVO;
import com.elnolin.manager.sms.service.dao.ISmsDAO;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class SmsDAOImpl extends AbstractDAOImpl implements ISmsDAO {

	@Override
	public List<SmsHistoryVO> listSmsHistories(Date start, Date end,
			String keyword, String entityId) {
		Map params = new HashMap();
		// Both dates are passed as epoch milliseconds, so start and end must be non-null or
		// getTime throws.
		params.put("startDate", start.getTime());
		params.put("endDate", end.getTime());
		params.put("keyword", keyword);
		params.put("entityId", entityId);
		List<SmsHistoryVO> result = this.getSqlMapClientTemplate().queryForList(
				"SmsService.listSmsHistorys", params);
		return result;

	}

}
