package com.elnolin.manager.raw.service.dao;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.MenuRaw;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawLogo;
import com.elnolin.raw.bo.RawWarehouse;
import com.elnolin.raw.procedure.CurrentStore;

import java.util.List;
import java.util.Map;

/**
 * 食材库存Dao接口
 */
public interface IRawDao {
	/**
	 * 得到所有类别但是相应Info的数据
	 * @param entityId
	 * @return
	 */
	public List<KindRaw> listKindRawsNoRawInfo(String entityId);
	/**
	 * 得到食材和仓库关系的列表
	 * @param rawInfoId
	 * @param warehouseId
	 * @return
	 */
	public List<RawWarehouse> listRawWarehouses(String rawInfoId, String warehouseId);
	/**
	 * 得到食材菜品关系的数据
	 * @param menuId 
	 * @param rawInfoId
	 * @return
	 */
	public List<MenuRaw> listMenuRaws(String menuId, String rawInfoId);
	/**
	 * 得到食材商标
	 * @param rawInfoId
	 * @param logoId
	 * @return
	 */
	public List<RawLogo> listRawLogos(String rawInfoId, String logoId);
	/**
	 * 得到仓库中该原材料的库存数量
	 * @param warehouseId
	 * @param rawInfoId
	 * @return
	 */
	public Map<String,Double> getRawNumByWarehouse(String warehouseId, String rawInfoId);
	/**
	 * 分页查询仓库中食材的详细数量
	 * @param keyword
	 * @param kInnerCode
	 * @param warehouseId
	 * @param offset
	 * @param limit
	 * @return
	 */
	public List<RawInfo> pageRawInfos(String keyword, String kInnerCode, String warehouseId, int offset, int limit);
	/**
	 * 分页查询仓库中食材的详细数量,返回总个数
	 * @param keyword
	 * @param kInnerCode
	 * @param warehouseId
	 * @return
	 */
	public int countRawInfos(String keyword, String kInnerCode, String warehouseId);
	
	/**
	 * 根据食材类别编码得到食材Info
	 * @param kindCode
	 * @param likeCondition
	 * @param entityId
	 * @return
	 */
	public List<RawInfo> listRawInfosByKindRawCode(String kindCode, String likeCondition, String entityId);
	
	/**
	 * 查询当前库存
	 * @param params
	 * @return
	 */
	public CurrentStore getCurrentStore(Map<String,Object> params);
	/**
	 * 根据类别id列表获取食材详情
	 * @param kindRawIds
	 * @return
	 */
	public List<RawInfo> listRawInfosByKindRawIds(String[] kindRawIds);

	public List<KindRaw> listKindRawsExcludeParent(String entityId);

	public List<KindRaw> listKindRawsExcludeChild(String entityId);

	public List<KindMenu> listKindMenus(String entityId);

	public List<RawInfo> findRawsByKeyword(String entityId, String keyword);
}
