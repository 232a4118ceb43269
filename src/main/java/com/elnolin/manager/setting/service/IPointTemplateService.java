package com.elnolin.manager.setting.service;

import com.elnolin.eatery.produce.bo.PointTemplate;

import java.util.List;

/**
 * 点位模板接口
 */
public interface IPointTemplateService {

	/**
	 * 查询点位点位模板
	 * @param pointId
	 * @return
	 */
	List<PointTemplate> listPointTemplates(String pointId);
	
	/**
	 * 详情
	 * @param entityId
	 * @param pointTemplateId
	 * @return
	 */
	PointTemplate getPointTemplate(String entityId, String pointTemplateId);
	
	/**
	 * 保存点位点位模板
	 * @param pointId 点位id
	 * @param shopTemplateIds 关联的点位模板ids
	 */
	void savePointTemplates(String pointId, String[] shopTemplateIds);
}
