package com.elnolin.manager.style.service.dao;

import com.elnolin.eatery.emenu.vo.MenuCustomVO;
import com.elnolin.eatery.style.bo.MenuCustom;

import java.util.List;

/**
 * 菜单定制DAO
 */
public interface IMenuCustomDAO {

	/**
	 * 根据查询条件获取菜谱定制的列表
	 * @param vo
	 */
	List<MenuCustomVO> listMenuCustoms( MenuCustom vo);
	
	/**
	 * 获得菜品分类下的所有菜品ID
	 * @param kindMenuId
	 */
	List<String> listMenuIds(String kindMenuId);
}
