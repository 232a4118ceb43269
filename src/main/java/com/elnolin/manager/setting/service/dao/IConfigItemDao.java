/*
 * Declares a lookup of configuration items by entity, kind code and entity-config flag.
 */
package com.elnolin.manager.setting.service.dao;

import com.elnolin.eatery.setting.vo.ConfigVO;

import java.util.List;

public interface IConfigItemDao {
	List<ConfigVO> queryConfigItems(String entityId,String kindConfigCode,int istEntityConfig);

}
