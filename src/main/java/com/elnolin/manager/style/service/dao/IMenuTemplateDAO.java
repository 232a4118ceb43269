package com.elnolin.manager.style.service.dao;

import com.elnolin.eatery.style.bo.MenuTemplate;
import com.elnolin.eatery.style.vo.MenuStyleTemplateVO;

import java.util.List;

/**
 * 模板使用DAO
 */
public interface IMenuTemplateDAO {
	/**
	 * 根据菜谱分类订制获取目录模板的列表
	 * 
	 * @param entityId
	 * @param menuKindCustomId
	 */
	List<MenuStyleTemplateVO> listMenuStyleTemplates(String entityId,
			String menuKindCustomId);

	/**
	 * 获取所有模板列表
	 * 
	 * @param systemTypeId
	 */
	List<MenuTemplate> listMenuTemplates(String systemTypeId);
}
