package com.elnolin.manager.book.service;

import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.menu.bo.SuitMenuProp;
import com.elnolin.eatery.menu.vo.SampleMenuVO;

import java.util.List;

/**
 * Kind menus and menus of a shop, suit menus, and bulk field changes over id arrays.
 */
public abstract interface IMenuService {
	public abstract List<KindMenu> listKindMenus(String shopId, int kind);

	/**
	 * Here ids is a single String, unlike the String[] taken by the other bulk methods. addOrMinus
	 * is a plain int.
	 */
	public abstract void updateKindMenuField(String ids, String field,
			int addOrMinus);

	public abstract KindMenu getKindMenu(String id);

	public abstract List<KindMenu> listKindMenusByStatus(String shopId,
			int status);

	public abstract KindMenu saveKindMenu(KindMenu kindMenu);

	public abstract int updateKindMenuEnabled(
			KindMenu kindMenu, boolean num);

	public abstract void deleteKindMenu(String id);

	public abstract void deleteKindMenus(String[] ids);

	public abstract List<Menu> listMenus(String kindMenuId);

	public abstract List<Menu> listMenusPaged(String shopId, String kindMenuId,
			int flag, int model);

	public abstract List<SampleMenuVO> listSampleMenus(String shopId,
			String kindMenuId, int display);

	public abstract List<Menu> listMenusByKind(String kindMenuId,
			int conditions);

	public abstract void deleteMenus(String[] ids);

	public abstract Menu saveSuitMenu(Menu menu,
			SuitMenuProp suitMenuProps);

	public abstract int updateSuitMenu(Menu menu,
			SuitMenuProp suitMenuProps);

	public abstract void disableMenus(String[] menuIds);

	public abstract Menu getMenu(String id);

	public abstract void assignMenuTastes(String menuId, String[] kindTastes);

	/**
	 * The category is a boxed Integer, unlike the primitive shorts used by the other bulk setters.
	 */
	public abstract void assignMenuCategories(Integer categroy, String[] ids);

	public abstract List<Menu> listMenusByIds(String[] ids);

	public abstract void setMenusStatus(String[] ids, short status);

	public abstract void setMenusSort(String[] ids, short sort);

	/**
	 * The single-menu form takes a boxed Short, while setMenusSort takes a primitive short.
	 */
	public abstract void setMenuSort(String menuId, Short sort);

	public abstract void setMenusFlag(String[] ids, short flag);

	public abstract void saveMenu(Menu menu);

	public abstract List<KindMenu> listKindMenusByShop(String shopId);

	/**
	 * price is a boxed Double, while priceType is a primitive short.
	 */
	public abstract void setMenusPrice(String[] ids, Double price, short priceType);

	public abstract void setMenusVisible(String[] ids, short enabled);

	public abstract void setMenusSoldOut(String[] ids, short menu);

	/**
	 * timeId is an int and remark is a double, applied to every listed menu.
	 */
	public abstract void setMenuPriceByTime(String[] menuIds, int timeId,
			double remark);

	public abstract void restoreMenus(String[] ids);

	public abstract void updateMenuDescriptions(String[] ids, String name,
			String operator);

	public abstract SuitMenuProp getSuitMenuProp(String id);

	public abstract void setMenusPrintFlag(String[] ids, short printFlag);

	/**
	 * offset and length select the page. type is an array, so several type values can be passed at
	 * once.
	 */
	public abstract Page<Menu> pageMenus(String shopId, String kindMenuId,
			int status, String[] type, int offset, int length);

	public abstract List<Menu> listMenusByCriteria(String shopId,
			String kindMenuId, String[] kindMenuShopIds, int status);

	public abstract void dropMenus(String[] ids);

	public abstract void bindMenuMakes(String menuId, String[] makeIds);

	public abstract List<KindMenu> listKindMenusByType(String shopId,
			int bussinessMode);

	public abstract String getMenuCode(String menuId);

	/**
	 * sortCode is a boxed Integer, unlike the short used by setMenusSort.
	 */
	public abstract void setMenuSortCode(String menuId, Integer sortCode);

	public abstract void setMenusDiscount(String[] ids, double discount,
			short flag);

	public abstract void setMenuRemark(String id, String remark);

	public abstract List<Menu> listMenusByName(String shopId,
			String search);

	/**
	 * Saves a suit menu together with its detail array and its property in one call.
	 */
	public abstract Menu saveSuitMenuWithDetails(Menu menu,
			SuitMenuDetail[] suitMenuDetails,
			SuitMenuProp suitMenuProp);
}
