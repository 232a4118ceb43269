/*
 * Counts and pages instant get-bill records for Platform.getEntityId(). Both methods build the
 * same optional filter keys. The keywords become an exact orderId value with no wildcards, and
 * state becomes status. Each key is left out when its argument is empty or null.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.IInstanceGetBillQueryDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.vo.InstanceGetBillVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class InstanceGetBillQueryDAOImpl extends AnnotationSqlMapClientDaoSupport implements IInstanceGetBillQueryDAO {

	@Override
	public final int countInstanceGetBills(String keywords, Integer state) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtil.isEmpty(keywords)) {
			params.put("orderId", keywords);
		}
		if (state != null) {
			params.put("status", state);
		}
		params.put("entityId", Platform.getEntityId());
		return (Integer)this.getSqlMapClientTemplate()
				.queryForObject("InstanceGetBillService.queryInstanceGetBillsCount", params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final List<InstanceGetBillVO> queryInstanceGetBills(String keywords, Integer state, int begIdx, int maxCount) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtil.isEmpty(keywords)) {
			params.put("orderId", keywords);
		}
		if (state != null) {
			params.put("status", state);
		}
		// The start index is raised to at least 1 and end is start plus maxCount, so begIdx 0 and
		// maxCount 20 give first 1 and end 21.
		begIdx = begIdx <= 0 ? 1 : begIdx;
		params.put("first", begIdx);
		params.put("end", begIdx + maxCount);
		params.put("maxCount", maxCount);
		params.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate()
				.queryForList("InstanceGetBillService.queryInstanceGetBills", params);
	}
}
