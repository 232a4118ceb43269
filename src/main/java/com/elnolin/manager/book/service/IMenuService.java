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
	public abstract List<KindMenu> listKindMenus(String parentId, int include);

	/**
	 * Here menuId is a single String, unlike the String[] taken by the other bulk methods. type
	 * is a plain int.
	 */
	public abstract void updateKindMenuField(String menuId, String content,
			int type);

	public abstract KindMenu getKindMenu(String kindMenuId);

	public abstract List<KindMenu> listKindMenusByStatus(String entityId,
			int isInclude);

	public abstract KindMenu saveKindMenu(KindMenu kindMenu);

	public abstract int updateKindMenuEnabled(
			KindMenu kindMenu, boolean changeParent);

	public abstract void deleteKindMenu(String kindMenuId);

	public abstract void sortKindMenus(String[] kindMenuIds);

	public abstract List<Menu> listMenus(String kindMenuId);

	public abstract List<Menu> listMenusPaged(String kindMenuId, String name,
			int pageIndex, int pageSize);

	public abstract List<SampleMenuVO> listSampleMenus(String kindMenuId,
			String name, int pageIndex);

	public abstract List<Menu> listMenusByKind(String kindMenuId,
			int isPrint);

	public abstract void sortMenus(String[] menuIds);

	public abstract Menu saveSuitMenu(Menu menu,
			SuitMenuProp suitMenuProps);

	public abstract int updateSuitMenu(Menu menu,
			SuitMenuProp suitMenuProps);

	public abstract void disableMenus(String[] menuIds);

	public abstract Menu getMenu(String menuId);

	public abstract void moveMenusToKind(String kindMenuId, String[] menuIds);

	/**
	 * The isRatio flag is a boxed Integer, unlike the primitive shorts used by the other bulk setters.
	 */
	public abstract void assignMenuCategories(Integer isRatio, String[] menuIds);

	public abstract List<Menu> listMenusByIds(String[] menuIds);

	public abstract void setMenusStatus(String[] menuIds, short isBackAuth);

	public abstract void setMenusSort(String[] menuIds, short balanceMode);

	/**
	 * The single-menu form takes a boxed Short, while setMenusSort takes a primitive short.
	 */
	public abstract void setMenuSort(String menuId, Short isBackAuth);

	public abstract void setMenusFlag(String[] menuIds, short flag);

	public abstract void saveMenu(Menu menu);

	public abstract List<KindMenu> listKindMenusByShop(String entityId);

	/**
	 * price is a boxed Double, while isChangePrice is a primitive short.
	 */
	public abstract void setMenusPrice(String[] menuIds, Double price, short isChangePrice);

	public abstract void setMenusVisible(String[] menuIds, short isPrint);

	public abstract void setMenusSoldOut(String[] menuIds, short isGive);

	/**
	 * deductKind is an int and deduct is a double, applied to every listed menu.
	 */
	public abstract void setMenuPriceByTime(String[] menuIds, int deductKind,
			double deduct);

	public abstract void restoreMenus(String[] menuIds);

	public abstract void updateMenuDescriptions(String[] menuIds, String name,
			String reportName);

	public abstract SuitMenuProp getSuitMenuProp(String id);

	public abstract void setMenusPrintFlag(String[] menuIds, short flag);

	/**
	 * start and max select the page. flag is an array, so several flag values can be passed at
	 * once.
	 */
	public abstract Page<Menu> pageMenus(String kindMenuId, String filter,
			int mode, String[] flag, int start, int max);

	public abstract List<Menu> listMenusByCriteria(String kindMenuId,
			String filter, String[] flag, int mode);

	public abstract void dropMenus(String[] kindMenuIds);

	public abstract void bindMenuMakes(String wareHouseId, String[] kindMenuIds);

	public abstract List<KindMenu> listKindMenusByType(String entityId,
			int isInclude);

	public abstract String getMenuCode(String parentId);

	/**
	 * mode is a boxed Integer, unlike the short used by setMenusSort.
	 */
	public abstract void setMenuSortCode(String menuDetailId, Integer mode);

	public abstract void setMenusDiscount(String[] menuIds, double serviceFee,
			short serviceFeeMode);

	public abstract void setMenuRemark(String fileName, String url);

	public abstract List<Menu> listMenusByName(String entityId,
			String name);

	/**
	 * Saves a suit menu together with its detail array and its property in one call.
	 */
	public abstract Menu saveSuitMenuWithDetails(Menu menu,
			SuitMenuDetail[] suitMenuDetails,
			SuitMenuProp suitMenuProp);
}
