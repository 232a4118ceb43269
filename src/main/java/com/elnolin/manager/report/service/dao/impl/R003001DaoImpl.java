/*
 * Runs dish-sales report queries for one store entity through the iBatis SqlMapClientTemplate
 * inherited from AbstractDAOImpl. Each method packs its arguments into a fresh map and passes it
 * to a named statement in the R003001 namespace. Four of the five methods filter on entity, date
 * range, the isHide flag and a time-of-day window, plus a kind, menu or set-menu id. The tree
 * query takes only kind and menu ids. No state is kept between calls, so the methods can be called
 * in any order.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R003001Instance;
import com.elnolin.eatery.report.bo.R003001Menu;
import com.elnolin.eatery.report.bo.R003001MenuKind;
import com.elnolin.eatery.report.bo.R003001SuitMenuDetail;
import com.elnolin.eatery.report.bo.R003001Tree;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.aop.ReportParameter;
import com.elnolin.manager.report.service.dao.IR003001Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class R003001DaoImpl extends AbstractDAOImpl implements IR003001Dao {

	/**
	 * 获取菜品分类统计列表信息
	 */
	@ReportParameter
	@SuppressWarnings("unchecked")
	@Override
	public List<R003001MenuKind> queryMenuKindList(String entityId,
			String startDate, String endDate, String kindId,
			int isHide, String startTime, String endTime) {
		// The map holds Object values because isHide is an int that autoboxes to Integer beside
		// the String arguments. A null argument is still put under its key, with a null value.
		Map<String, Object> params = new HashMap<String, Object>();
		// 预先固化参数
		params.put("entityId", entityId);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		// The kind id goes under the key "kindId". Keys are the parameter names the mapped
		// statement looks up, so renaming a key on either side breaks that filter.
		params.put("kindId", kindId);
		params.put("isHide", isHide);
		// startTime is stored under the key beginTime, not startTime, while endTime keeps its own
		// name. The same renaming recurs in every time-windowed query in both files' R003001
		// methods, so the statements expect beginTime.
		params.put("beginTime", startTime);
		params.put("endTime", endTime);
		// queryForList returns a raw List, hence the unchecked suppression. The element type
		// R003001MenuKind is not checked here, only assumed by the declared return type.
		return this.getSqlMapClientTemplate().queryForList(
				"R003001.queryR003001MenuKindList", params);
	}

	/**
	 * 获取菜品统计列表信息
	 */
	@ReportParameter
	@SuppressWarnings("unchecked")
	@Override
	public List<R003001Menu> queryMenuList(String entityId,
			String startDate, String endDate, String kindId, int isHide,
			String startTime, String endTime) {
		Map<String, Object> params = new HashMap<String, Object>();
		// 预先固化参数
		params.put("entityId", entityId);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("kindId", kindId);
		params.put("isHide", isHide);
		params.put("beginTime", startTime);
		params.put("endTime", endTime);
		return this.getSqlMapClientTemplate().queryForList(
				"R003001.queryR003001MenuList", params);
	}

	/**
	 * 获取树结构统计信息
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<R003001Tree> queryTreeList(String kindId, String menuId) {
		// Only String values are passed, so a String-typed map is enough. Unlike the other queries
		// here, this one has no entity, date or time filter and carries no @ReportParameter
		// annotation.
		Map<String, String> params = new HashMap<String, String>();
		// 预先固化参数
		params.put("kindId", kindId);
		params.put("menuId", menuId);
		return this.getSqlMapClientTemplate().queryForList(
				"R003001.queryR003001TreeList", params);

	}

	/**
	 * 获取实例统计列表信息
	 */
	@ReportParameter
	@SuppressWarnings("unchecked")
	@Override
	public List<R003001Instance> queryInstanceList(String entityId,
			String startDate, String endDate, String kindId,
			String menuId, int isHide, String startTime,
			String endTime) {
		Map<String, Object> params = new HashMap<String, Object>();
		// 预先固化参数
		params.put("entityId", entityId);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		// The kind id again goes under "kindId", as in the kind list, next to a separate "menuId"
		// filter.
		params.put("kindId", kindId);
		params.put("menuId", menuId);
		params.put("isHide", isHide);
		params.put("beginTime", startTime);
		params.put("endTime", endTime);
		return this.getSqlMapClientTemplate().queryForList(
				"R003001.queryR003001InstanceList", params);
	}

	/**
	 * 获取套菜明细统计报表
	 */
	@ReportParameter
	@SuppressWarnings("unchecked")
	@Override
	public List<R003001SuitMenuDetail> getSuitMenuDetailList(
			String entityId, String startDate, String endDate,
			String suitMenuId, int isHide, String startTime,
			String endTime) {
		// The set-menu detail query filters by suitMenuId instead of a kind or menu id, so its
		// statement receives no kindId or menuId key at all.
		Map<String, Object> params = new HashMap<String, Object>();
		// 预先固化参数
		params.put("entityId", entityId);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("suitMenuId", suitMenuId);
		params.put("isHide", isHide);
		params.put("beginTime", startTime);
		params.put("endTime", endTime);
		return this.getSqlMapClientTemplate().queryForList(
				"R003001.getR003001SuitMenuDetailList", params);
	}

}
