package com.elnolin.manager.raw.service.dao;

import com.elnolin.eatery.bo.Page;
import com.elnolin.raw.bo.RawPaperDetail;

import java.util.List;
import java.util.Map;

/**
 * Every lookup here except listRawPaperDetails is scoped to the entity returned by
 * Platform.getEntityId() at call time. listRawPaperDetails uses the entityId carried by its
 * argument instead.
 */
public interface IRawPaperDetailDao {

	/**
	 * Only entityId and paperId of the given detail are read as filters. Its other fields are
	 * ignored.
	 */
	public List<RawPaperDetail> listRawPaperDetails(RawPaperDetail rawPaperDetail);

	/**
	 * 查询原料总入库和总出库量
	 * 
	 * @param rawId
	 * @param warehouseId
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public Map<String, Double> getRawInOutNum(String rawId, String warehouseId, Long beginTime, Long endTime);

	/**
	 * p盘点的原料的理想数量
	 * 
	 * @param rawId
	 * @param warehouseId
	 * @param storeTime
	 * @return
	 */
	public Map<String, Double> getIdealStoreNum(String rawId, String warehouseId, Long storeTime);

	/**
	 * 某原料全部库房的理想库存
	 * 
	 * @param rawId
	 * @return
	 */
	public Map<String, Double> getAllRawNum(String rawId);

	/**
	 * 分页查询原料详情
	 * 
	 * @param paperId
	 * @param keyword
	 * @param pageSize
	 * @param showPage
	 * @return
	 */
	public Page<RawPaperDetail> pageRawPaperDetails(String paperId, String keyword, Integer pageSize, Integer showPage);

	/**
	 * 获取库房最新的原料盘点值根据原料详情的表单时间来判断
	 * 
	 * @param warehouseId
	 * @param rawInfoId
	 * @param getDate
	 * @return
	 */
	public List<RawPaperDetail> listRawPaperDetailsByRawId(String warehouseId, String rawInfoId, Long getDate);

}
