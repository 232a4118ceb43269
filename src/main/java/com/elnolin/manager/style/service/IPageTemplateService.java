package com.elnolin.manager.style.service;

import com.elnolin.eatery.style.bo.KindPageTemplate;
import com.elnolin.eatery.style.bo.PageTemplate;

import java.util.List;

/**
 * 菜谱订制 业务逻辑类
 */
public interface IPageTemplateService {

	/**
	 * 列出指定菜系的页面列表
	 * 
	 * @param kind
	 */
	List<KindPageTemplate> listKindPageTemplates(String kind);

	/**
	 * 列出所有页面模板
	 * 
	 */
	List<PageTemplate> listPageTemplates(String systemTypeId);


}
