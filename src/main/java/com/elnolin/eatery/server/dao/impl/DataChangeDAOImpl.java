/*
 * Clears data-change records and reads show-menu rows for a list of ids; both reads are scoped to
 * Platform.getEntityId().
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.IDataChangeDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.view.bo.ShowMenuVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class DataChangeDAOImpl extends AnnotationSqlMapClientDaoSupport implements IDataChangeDAO {

	/**
	 * Runs the DataChange.clear delete with the given time as timeToClear; this method removes
	 * records and inserts none.
	 */
	@Override
	public final void markDataChanged(long time) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("timeToClear", time);
		this.getSqlMapClientTemplate().delete("DataChange.clear", param);
	}

	@Override
	public final List<ShowMenuVO> queryChangedShowMenus(List<String> ids) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ids", ids);
		params.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate().queryForList("BookShowMenuVO.queryChange", params);
	}

	/**
	 * Takes the same ids and entity scope as queryChangedShowMenus but runs the ShowMenuVO
	 * statement instead of the BookShowMenuVO one.
	 */
	@Override
	public final List<ShowMenuVO> queryRemovedShowMenus(List<String> ids) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ids", ids);
		params.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate().queryForList("ShowMenuVO.queryChange", params);
	}
}
