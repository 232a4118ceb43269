/*
 * Reads raw material data through iBATIS statements in the RawService and Procedure namespaces:
 * warehouse, menu and logo links, stock numbers, paged raw infos with a matching count, and raw
 * kinds. Each method builds a fresh parameter map, runs one statement and returns its result,
 * keeping no state between calls. Some methods take the entity id from Platform.getEntityId(), the
 * kind, menu-kind and keyword lookups take it as an argument, getCurrentStore sends the caller's
 * map as given, and listRawInfosByKindRawIds sends no entity id.
 */
package com.elnolin.manager.raw.service.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.raw.service.dao.IRawDao;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.MenuRaw;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawLogo;
import com.elnolin.raw.bo.RawWarehouse;
import com.elnolin.raw.procedure.CurrentStore;
import com.elnolin.raw.procedure.RawNumResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class RawDaoImpl extends AbstractDAOImpl implements IRawDao{
	
	@SuppressWarnings("unchecked")
	@Override
	public List<RawWarehouse> listRawWarehouses(String rawId,String warehouseId){
		// The map is typed String to String since every parameter here is a string id; a null
		// rawId or warehouseId is stored as a null value.
		Map<String, String> map = new HashMap<String, String>();
		map.put("entityId", Platform.getEntityId());
		map.put("rawId", rawId);
		map.put("warehouseId", warehouseId);
		List<RawWarehouse> list = getSqlMapClientTemplate().queryForList("RawService.getRawWarehouses", map);
		return list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<MenuRaw> listMenuRaws(String menuId,String rawId){
		Map<String, String> map = new HashMap<String, String>();
		map.put("entityId", Platform.getEntityId());
		map.put("menuId", menuId);
		map.put("rawId", rawId);
		List<MenuRaw> list = getSqlMapClientTemplate().queryForList("RawService.getMenuRaws", map);
		return list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RawLogo> listRawLogos(String rawInfoId, String logoId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("entityId", Platform.getEntityId());
		map.put("logoId", logoId);
		map.put("rawId", rawInfoId);
		List<RawLogo> list = (List<RawLogo>)getSqlMapClientTemplate().queryForList("RawService.getRawLogos", map);
		return list;
	}


	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Double> getRawNumByWarehouse(String warehouseId,String rawInfoId){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("entityId", Platform.getEntityId());
		map.put("rawInfoId", rawInfoId);
		map.put("warehouseId", warehouseId);
		// Expects the procedure call to yield one RawNumResult; its two values are copied into a
		// map under weightNum and num.
		RawNumResult numResult = (RawNumResult)getSqlMapClientTemplate().queryForObject("Procedure.getRawNum4", map);
		// A raw HashMap is built and returned as Map<String, Double>, which is why unchecked
		// warnings are suppressed on this method.
		Map result = new HashMap();
		result.put("weightNum", numResult.getWeightNum());
		result.put("num", numResult.getNum());
		return result;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<RawInfo> pageRawInfos(String keyword, String kInnerCode, String warehouseId, int showPage, int pageSize) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("entityId", Platform.getEntityId());
		map.put("kInnerCode", kInnerCode);
		map.put("keyword", keyword);
		map.put("warehouseId", warehouseId);
		// The iBATIS overload reads its third and fourth arguments as skipResults and maxResults,
		// so showPage is passed as the number of rows to skip, not a page number: showPage 20 with
		// pageSize 10 returns rows 21 to 30.
		List<RawInfo> rawInfoList = (List<RawInfo>) getSqlMapClientTemplate().queryForList("RawService.pageRawInfosOfList", map, showPage, pageSize);
		return rawInfoList;
	}
	
	@Override
	public int countRawInfos(String keyword, String kInnerCode, String warehouseId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("entityId", Platform.getEntityId());
		map.put("kInnerCode", kInnerCode);
		map.put("keyword", keyword);
		map.put("warehouseId", warehouseId);
		// Sends the same four parameters as pageRawInfos, so it can be paired with that method for
		// the same arguments; the Integer result is unboxed to int.
		return (Integer) getSqlMapClientTemplate().queryForObject("RawService.countRawInfosOfList", map);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<KindRaw> listKindRawsNoRawInfo(String entityId) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The entity id comes from the argument here rather than Platform, so the caller chooses
		// the entity.
		map.put("entityId", entityId);
		return (List<KindRaw>) this.getSqlMapClientTemplate().queryForList(
				"RawService.queryKindRawsNoRawInfo", map);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<RawInfo> listRawInfosByKindRawCode(String kindCode,
			String keyword, String entityId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("entityId", entityId);
		map.put("kindCode", kindCode);
		map.put("keyword", keyword);
		return (List<RawInfo>) getSqlMapClientTemplate().queryForList(
				"RawService.queryRawInfosByKindRawCode", map);
	}
	
	@Override
	public CurrentStore getCurrentStore(Map<String, Object> map) {
		// The caller's map is sent as is; nothing is added, so it must carry every parameter
		// Procedure.getCurrentStore needs.
		CurrentStore currentStore = (CurrentStore)getSqlMapClientTemplate().queryForObject("Procedure.getCurrentStore",map);
		return currentStore;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RawInfo> listRawInfosByKindRawIds(String[] kindRawIds) {
		// Copies the array into a List sent under idsList; a null array throws on length, and an
		// empty one sends an empty list.
		List<String> ids = new ArrayList<String>();
		for(int i=0;i<kindRawIds.length;i++){
			ids.add(kindRawIds[i]);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("idsList", ids);
		return  (List<RawInfo>) getSqlMapClientTemplate().queryForList(
				"RawService.queryRawInfoByKindRawIds", map);
	}
	
	
	
	@SuppressWarnings("unchecked")
	@Override
	public List<KindRaw> listKindRawsExcludeParent(String entityId) {
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("entityId", entityId);
		// Differs from listKindRawsExcludeChild only in the statement id it runs.
		List<KindRaw> records = getSqlMapClientTemplate().queryForList("RawService.findKindRawsExcludeParent", map);
		return records;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<KindRaw> listKindRawsExcludeChild(String entityId) {
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("entityId", entityId);
		List<KindRaw> records = getSqlMapClientTemplate().queryForList("RawService.findKindRawsExcludeChild", map);
		return records;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<KindMenu> listKindMenus(String entityId) {
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("entityId", entityId);
		// Runs the RawService statement with an explicit entity id, unlike
		// WarehouseDaoImpl.listKindMenus, which uses Platform.
		List<KindMenu> kindMenus = getSqlMapClientTemplate().queryForList("RawService.getKindMenuListByEntityId", map);
		return kindMenus;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RawInfo> findRawsByKeyword(String entityId, String keyword) {
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("entityId", entityId);
		map.put("keyword", keyword);
		// keyword is passed unchanged, while RawPaperDetailDaoImpl upper-cases its keyword before
		// querying.
		List<RawInfo> rawInfos = getSqlMapClientTemplate().queryForList("RawService.findRawByKeyword", map);
		return rawInfos;
	}

}
