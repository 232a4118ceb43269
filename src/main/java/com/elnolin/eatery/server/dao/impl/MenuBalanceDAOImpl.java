/*
 * Counts, pages and lists menu balance views for Platform.getEntityId() through two SQL-map
 * statements. The count and page methods both trim a keyword and wrap it in percent wildcards, but
 * they store it under different keys. The count always sends key, using "%%" when the keyword is
 * empty. The page query sends name only when a keyword is given.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.IMenuBalanceDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.vo.MenuBalanceView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class MenuBalanceDAOImpl extends AnnotationSqlMapClientDaoSupport implements IMenuBalanceDAO {

	@Override
	public final int countMenuBalances(String keywords) {
		Map<String, Object> params = new HashMap<String, Object>();
		String keyword;
		if (StringUtil.isEmpty(keywords)) {
			keyword = "%%";
		} else {
			keyword = "%" + keywords.trim() + "%";
		}
		params.put("key", keyword);
		params.put("entityId", Platform.getEntityId());
		return (Integer)this.getSqlMapClientTemplate()
				.queryForObject("MenuBalanceService.queryMenuBalanceViewsCount", params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final List<MenuBalanceView> queryMenuBalances(String keywords, String orderBy, int begIdx, int maxCount) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtil.isEmpty(keywords)) {
			params.put("name", "%" + keywords.trim() + "%");
		}
		if (!StringUtil.isEmpty(orderBy)) {
			params.put("orderby", orderBy);
		}
		// The start index is raised to at least 1 and end is start plus maxCount, so begIdx 41 and
		// maxCount 20 give first 41 and end 61.
		begIdx = begIdx <= 0 ? 1 : begIdx;
		params.put("first", begIdx);
		params.put("end", begIdx + maxCount);
		params.put("maxCount", maxCount);
		params.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate()
				.queryForList("MenuBalanceService.queryMenuBalanceViews", params);
	}

	/**
	 * Runs the same statement as queryMenuBalances with only the entity id, sending no keyword,
	 * order or paging keys.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final List<MenuBalanceView> listAllMenuBalances() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate()
				.queryForList("MenuBalanceService.queryMenuBalanceViews", params);
	}
}
