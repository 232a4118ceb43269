/*
 * Reads raw paper detail rows and stock quantities for raw items. Paging runs a count and then a
 * limit/offset row query over one shared map; the three quantity methods each call one procedure
 * statement and copy its RawNumResult into a two-entry map. List and page statements use
 * camel-case parameter keys, while the procedure and by-raw lookups use upper-case keys.
 */
package com.elnolin.manager.raw.service.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.raw.service.dao.IRawPaperDetailDao;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.raw.procedure.RawNumResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Class-level suppression covers the raw lists returned by queryForList in every method.
 */
@SuppressWarnings("unchecked")
@Repository
public class RawPaperDetailDaoImpl extends AbstractDAOImpl implements
		IRawPaperDetailDao {

	@Override
	public List<RawPaperDetail> listRawPaperDetails(
			RawPaperDetail rawPaperDetail) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The entity id comes from the passed detail, not from Platform; only its entityId and
		// paperId are read.
		map.put("entityId", rawPaperDetail.getEntityId());
		map.put("paperId", rawPaperDetail.getPaperId());
		List<RawPaperDetail> rawDetailList = (List<RawPaperDetail>) getSqlMapClientTemplate()
				.queryForList("RawPaperDetailService.queryRawPaperDetails", map);
		return rawDetailList;
	}

	@Override
	public Page<RawPaperDetail> pageRawPaperDetails(String paperId,
			String keyword, Integer pageSize, Integer showPage) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The keyword is upper-cased before both the count and row queries; null is left null.
		if (keyword != null) {
			keyword = keyword.toUpperCase();
		}
		map.put("entityId", Platform.getEntityId());
		map.put("paperId", paperId);
		map.put("keyword", keyword);
		Integer count = (Integer) getSqlMapClientTemplate().queryForObject(
				"RawPaperDetail.queryCountByPage", map);
		Page<RawPaperDetail> page = new Page<RawPaperDetail>();
		page.setRecordCount(count);
		page.setShowPage(showPage);
		page.setPageSize(pageSize);
		page.page();
		Integer limit = pageSize;
		// The offset is computed from showPage directly, not from the Page object: showPage 3 with
		// pageSize 20 gives offset 40 and limit 20; showPage must be at least 1 for a non-negative
		// offset.
		Integer offset = (showPage - 1) * limit;
		map.put("limit", limit);
		map.put("offset", offset);
		page.setRecords(getSqlMapClientTemplate().queryForList(
				"RawPaperDetail.queryByPage", map));
		return page;
	}

	@Override
	public Map<String, Double> getRawInOutNum(String rawId, String warehouseId,
			Long beginTime, Long endTime) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ENTITYID", Platform.getEntityId());
		map.put("WAREHOUSEID", warehouseId);
		map.put("RAWINFOID", rawId);
		map.put("BEGINTIME", beginTime);
		map.put("ENDTIME", endTime);
		RawNumResult numResult = (RawNumResult) getSqlMapClientTemplate()
				.queryForObject("Procedure.getRawInOutNum", map);
		Map<String, Double> result = new HashMap<String, Double>();
		// Only this method names its result keys o_weightNum and o_num, so callers must read those
		// rather than weightNum and num.
		result.put("o_weightNum", numResult.getWeightNum());
		result.put("o_num", numResult.getNum());
		return result;
	}

	@Override
	public Map<String, Double> getIdealStoreNum(String rawId,
			String warehouseId, Long storeTime) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ENTITYID", Platform.getEntityId());
		map.put("WAREHOUSEID", warehouseId);
		map.put("RAWINFOID", rawId);
		// STORETIME is a single point in time, unlike the begin and end pair in getRawInOutNum.
		map.put("STORETIME", storeTime);
		RawNumResult numResult = (RawNumResult) getSqlMapClientTemplate()
				.queryForObject("Procedure.getIdealStore", map);
		Map<String, Double> result = new HashMap<String, Double>();
		result.put("weightNum", numResult.getWeightNum());
		result.put("num", numResult.getNum());
		return result;
	}

	@Override
	public Map<String, Double> getAllRawNum(String rawId) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// No warehouse key is sent, so the procedure receives only the entity id and raw id.
		map.put("ENTITYID", Platform.getEntityId());
		map.put("RAWINFOID", rawId);
		RawNumResult numResult = (RawNumResult) getSqlMapClientTemplate()
				.queryForObject("Procedure.getAllRawNum4", map);
		Map<String, Double> result = new HashMap<String, Double>();
		result.put("weightNum", numResult.getWeightNum());
		result.put("num", numResult.getNum());
		return result;
	}

	@Override
	public List<RawPaperDetail> listRawPaperDetailsByRawId(String warehouseId,
			String rawId, Long getDate) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ENTITYID", Platform.getEntityId());
		// A null warehouseId or "0" leaves WAREHOUSEID out of the map entirely; any other value is
		// passed through.
		if (warehouseId != null && !warehouseId.equals("0")) {
			map.put("WAREHOUSEID", warehouseId);
		}
		map.put("RAWID", rawId);
		map.put("GETDATE", getDate);
		return getSqlMapClientTemplate().queryForList(
				"RawPaperDetailService.queryRawPaperDetailsByRawId", map);
	}
}
