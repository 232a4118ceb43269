package com.elnolin.manager.book.service.dao;

import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.menu.bo.MenuMake;

import java.util.List;

/**
 * Make queries. listMenuMakes and listMakesByKeyword hand the given object over as the query
 * parameters.
 */
public interface IMenuMakeDao {

	/**
	 * 获取相应的制作信息
	 * @param menuMake
	 * @return List<MenuMake>
	 */
	public List<MenuMake> listMenuMakes(MenuMake menuMake);
	
	/**
	 * 获取 所有的菜品制作请求信息
	 * @param entityId
	 * @return List<Make>
	 */
	public List<Make> listMakesWithMenu(String entityId);

    /**
     * 获取 根据关键字查询 菜品制作请求
     *
     * @param make
     * @return List<Make>
     */
    public List<Make> listMakesByKeyword(Make make);
	
}
