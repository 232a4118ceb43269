package com.elnolin.manager.book.service.dao;

import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.vo.SampleMenuVO;

import java.util.List;
import java.util.Map;

/**
 * Queries for kind menus and menus within one entityId. In the implementation, an isInclude or
 * isAdditional of -1 usually drops that condition. listKindMenusNoMenus and listParentKindMenus
 * always send isInclude as given. nextKindMenuCode appends a two-digit suffix. The filter maps of
 * pageMenus and listMenusWithFilter are copied key by key into the query parameters.
 */
public interface IMenuDao {

    /**
     * 获取所有菜品类别，不显示菜品
     * @param entityId
     * @param isInclude
     * @return List<KindMenu>
     */
    public List<KindMenu> listKindMenusNoMenus(String entityId, int isInclude);

    /**
     * 获取父菜品类别
     * @param entityId
     * @param innerCode
     * @return List<KindMenu>
     */
    public List<KindMenu> listKindMenusByInnerCode(String entityId, String innerCode);

    /**
     * 获取下一个可用的菜品编码
     * @param code
     * @param entityId
     * @return String
     */
    public String nextKindMenuCode(String code, String entityId);

    /**
     * 获取所有菜品
     * @param keyword
     * @param entityId
     * @param kindCode
     * @param isInclude
     * @param isAdditional
     * @return List<Menu>
     */
    public List<Menu> listMenus(String keyword, String entityId, String kindCode, int isInclude, int isAdditional);

    /**
     * 获取所有父菜品
     * @param entityId
     * @param isInclude
     * @return List<KindMenu>
     */
    public List<KindMenu> listParentKindMenus(String entityId, int isInclude);

	/**
	 * 根据菜品ids 获取 菜品
	 * @param kindMenuIds
	 * @return List<Menu>
	 */
	public List<Menu> listMenusByKindMenuIds(String[] kindMenuIds);

	/**
	 * 获取所有末级节点
	 * @param entityId
	 * @return List<KindMenu>
	 */
	public List<KindMenu> listEndKindMenus(String entityId);

	/**
	 * 条件查询菜品分页形式
	 * @param keyword 关键字
	 * @param entityId 实体ID
	 * @param kindCode 类别编码
	 * @param isInclude //是否包含初始加料
	 * @param map //过滤条件
	 * @param showPage 显示页
	 * @param pageSize 页面大小
	 * @return Page<Menu>
	 */
	public Page<Menu> pageMenus(String keyword, String entityId, String kindCode,int isInclude,Map<String, Integer> map, int showPage, int pageSize);

	/**
	 * 条件查询菜品不分页 
	 * @param keyword 关键字
	 * @param entityId 实体ID
	 * @param kindCode 类别编码
	 * @param map //过滤条件
	 * @param isInclude //是否包含初始加料
	 * @return List<Menu>
	 */
	public List<Menu> listMenusWithFilter(String keyword, String entityId,String kindCode,Map<String, Integer> map,
			int isInclude);

	/**
	 * 获取所有菜品
	 * @param keyword
	 * @param entityId
	 * @param kindCode
	 * @param isInclude
	 * @param isAdditional
	 * @return List<SampleMenuVO>
	 */
	public List<SampleMenuVO> listSampleMenus(String keyword, String entityId,
			String kindCode, int isInclude, Short isAdditional);
}
