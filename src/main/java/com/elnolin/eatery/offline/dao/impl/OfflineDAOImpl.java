/*
 * Implements the offline DAO over an iBatis SQL map client, binding arguments as named parameters
 * to mapped statements in the OfflineService and OfflineDataList namespaces. Each method builds
 * its parameter map or query object and runs one statement, except the refresh, which runs two in
 * sequence.
 */
package com.elnolin.eatery.offline.dao.impl;

import com.elnolin.eatery.offline.bo.OfflineDataList;
import com.elnolin.eatery.offline.dao.IOfflineDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class OfflineDAOImpl extends AnnotationSqlMapClientDaoSupport implements IOfflineDAO{

	@Override
	public final void refreshOfflineDatas(String offlineDeviceId,
			long lastUpdateDataVersion) {
		Map<String,Object> paramMap = new HashMap<String,Object>();
		paramMap.put("offlineDeviceId", offlineDeviceId);
		paramMap.put("lastUpdateDataVersion", lastUpdateDataVersion);
		// The clear statement runs before the refresh statement, and both receive the same device
		// id and version map.
		getSqlMapClientTemplate().insert("OfflineService.clearOfflineDatas", paramMap);
		getSqlMapClientTemplate().insert("OfflineService.refreshOfflineDatas", paramMap);
	}

	@Override
	public final void removeWaitList(String offlineDeviceId, String uniqKey,
			String fromUniqKey) {
		Map<String,Object> paramMap = new HashMap<String,Object>();
		paramMap.put("offlineDeviceId", offlineDeviceId);
		// The uniqKey and fromUniqKey arguments are bound under the keys tableName and sourceId
		// for the delete statement.
		paramMap.put("tableName", uniqKey);
		paramMap.put("sourceId", fromUniqKey);
		getSqlMapClientTemplate().delete("OfflineService.removeWaitList", paramMap);
	}

	@Override
	public final Long getLastDataVersion() {
		// The result is null when the statement yields no row, so callers unboxing it must check
		// first.
		return (Long)getSqlMapClientTemplate().queryForObject("OfflineService.getLastDataVersion");
	}

	@SuppressWarnings("unchecked")
	@Override
	public final List<OfflineDataList> queryOfflineDataList(
			QueryBuilder queryBuilder, int page, int size) {
		// Pages are zero-based and the bounds one-based and inclusive: page 2 with size 10 gives
		// first 20, so rows 21 through 30 are requested with a max count of 10.
		int first = page * size;
		// The caller's query builder is changed in place, so reusing it carries these bounds into
		// later calls.
		queryBuilder.setFirst(first + 1);
		queryBuilder.setEnd(first + size);
		queryBuilder.setMaxCount(size);
		return (List<OfflineDataList>) getSqlMapClientTemplate().queryForList("OfflineDataList.queryByQueryBuilder", queryBuilder);
	}

	@Override
	public final Long getOfflineLastDataVersion(String offlineDeviceId) {
		return (Long) getSqlMapClientTemplate().queryForObject("OfflineService.getOfflineLastDataVersion", offlineDeviceId);
	}

}
