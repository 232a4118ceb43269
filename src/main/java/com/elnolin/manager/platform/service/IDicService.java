/*
 * Contract for dictionary lookups: a Dic and its DicSysItem entries, found by entity id together
 * with dictionary or item codes.
 */
package com.elnolin.manager.platform.service;

import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicSysItem;

import java.util.List;

/**
 * Most methods are scoped by entityId, but getDicItems takes only a code and getSubDicItems takes
 * a Dic.
 */
public interface IDicService {

	//获取字典
	public Dic getDic(String entityId ,String dicCode);
	
	//获取字典子项(枚举)
	public List<DicSysItem> getDicSysItems(String entityId ,String dicId);
	
	//根据字典编码获取字典项(枚举)
	public List<DicSysItem> getDicItems(String dicCode);
	
	//根据字典的Id获取获取字典子项(枚举)
	public List<DicSysItem> getSubDicItems(Dic dic, String itemCode);
	
	//根据字典编码获取字典项
	public DicSysItem getDicSysItem(String entityId ,String itemCode,String dicCode);
	
	//查询字典项
	public DicSysItem findDicSysItem(String entityId ,String itemCode,String dicCode);
	
	//获取字典集合
	public List<Dic> getDics(String entityId);
}
