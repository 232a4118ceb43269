/*
 * Pages raw papers in two round trips, a count query and then a row query over the same parameter
 * map, and lists the papers for one operation date; both methods add the entity id from
 * Platform.getEntityId() to their maps.
 */
package com.elnolin.manager.raw.service.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.raw.service.dao.IQueryRawPaperDao;
import com.elnolin.raw.bo.RawPaper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class QueryRawPaperDaoImpl extends AbstractDAOImpl implements IQueryRawPaperDao{
	
	@Override
	public Page<RawPaper> pageRawPapers(String keyword, Short paperKind ,
			String warehouseId, String supplyId, Long startDate, Long endDate,
			String[] status, int showPage, int pageSize) {
		Page<RawPaper>  page = new Page<RawPaper>();
		page.setShowPage(showPage);
		page.setPageSize(pageSize);
		// One map feeds both statements, so the count and the row query receive identical filter
		// values.
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("keyword", keyword);
		map.put("paperKind", paperKind);
		map.put("entityId", Platform.getEntityId());
		map.put("supplyId", supplyId);
		map.put("warehouseId", warehouseId);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("status", status);
		//查询分页的总数目
		Integer count = (Integer)getSqlMapClientTemplate().queryForObject("QueryRawPaperService.countRawPapers",map);
		// The count is stored and page() called before getFirstResult is read, so the row window
		// below follows this count.
		page.setRecordCount(count);
		page.page();
		// The row window is 1-based and inclusive: if getFirstResult returns 20 with pageSize 10,
		// first is 21 and end is 30; maxCount repeats pageSize.
		map.put("first", page.getFirstResult() + 1);
		map.put("end", page.getFirstResult()+ pageSize );
		map.put("maxCount", pageSize);
		List<RawPaper> records = getSqlMapClientTemplate().queryForList("QueryRawPaperService.listRawPapers",map);
		page.setRecords(records);
		return page;
	}

	@Override
	public List<RawPaper> listRawPapersByOpDate(String opDate) {
		Map<String,Object> map = new HashMap<String, Object>();
		// opDate must be numeric text; Long.valueOf throws NumberFormatException otherwise,
		// including for null.
		map.put("opDate", Long.valueOf(opDate));
		map.put("entityId", Platform.getEntityId());
		List<RawPaper> records = getSqlMapClientTemplate().queryForList("QueryRawPaperService.listWarehouseRawPapers",map);
		return records;
	}
	
}
