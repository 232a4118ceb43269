package com.elnolin.manager.style.service;

import com.elnolin.eatery.style.bo.ExtraPosition;
import com.elnolin.eatery.style.bo.MenuTemplate;
import com.elnolin.eatery.style.bo.MetaTemplate;
import com.elnolin.eatery.style.vo.MenuStyleTemplateVO;

import java.util.List;

/**
 * 菜谱订制业务逻辑类
 */
public interface IMenuTemplateService {

	/**
	 * 获取指定模板的页面模板信息
	 * 
	 * @param menuTemplateId
	 */
	List<MetaTemplate> listMetaTemplates(String menuTemplateId);

	/**
	 * 根据菜谱分类记录获取目录模板的列表
	 * 
	 * @param menuKindCustomId
	 */
	List<MenuStyleTemplateVO> listMenuStyleTemplates(String menuKindCustomId);

	/**
	 * 获取所有模板列表
	 * 
	 * @param systemTypeId
	 */
	List<MenuTemplate> listMenuTemplates(String systemTypeId);

	/**
	 * 获取标志位置
	 * @param menuTemplateId
	 */
	ExtraPosition getExtraPosition(String menuTemplateId);
}
