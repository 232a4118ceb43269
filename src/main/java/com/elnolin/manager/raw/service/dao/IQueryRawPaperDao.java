package com.elnolin.manager.raw.service.dao;

import com.elnolin.eatery.bo.Page;
import com.elnolin.raw.bo.RawPaper;

import java.util.List;

/**
 * 查询原料单
 * 
 */
public interface IQueryRawPaperDao{
	
	/**
	 * 分页获取原料单
	 * @param keyword
	 * @param paperKind
	 * @param showPage
	 * @param pageSize
	 * @return
	 */
	public Page<RawPaper> pageRawPapers(String keyword, Short paperKind ,String warehouseId, String supplyId, Long startDate, Long endDate, String[] status, int showPage, int pageSize);

	/**
	 * 获取库房每天库存
	 * @param opDate
	 * @return
	 */
	public List<RawPaper> listRawPapersByOpDate(String opDate);
	
	
	
	
}
