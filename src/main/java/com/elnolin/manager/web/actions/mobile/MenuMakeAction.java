/*
 * Struts action methods that read and change the bindings between makes and menus from either side
 * (the menus a make sits in, or the makes in a menu), plus the kind-menu tree. Request values
 * arrive through the setters into fields such as targetId, ids, keyword and the price arrays. Each
 * method passes them to IMakeService or IMenuService and leaves the results in fields that the
 * getters expose to the view. Every method returns SUCCESS, so failures surface only as exceptions
 * from the services or from parsing. Several list methods join the names of bound entries into one
 * comma-separated string on each returned object.
 */
package com.elnolin.manager.web.actions.mobile;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.TreeUtil;
import com.elnolin.manager.book.service.IMakeService;
import com.elnolin.manager.book.service.IMenuService;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 菜单菜品
 */

public class MenuMakeAction extends ActionSupport {
	private static final long serialVersionUID = 2921206565404563827L;
	private IMakeService makeService;
	private List<Make> makes;
	private Make make;
	/**
	 * Filled from the "id" request parameter by setId. It is passed as the second argument of
	 * listMenuMakes in queryMenuMakeByMakeId and as the first argument in queryMenuMakeByMenuId,
	 * so its meaning depends on the method.
	 */
	private String targetId;
	/**
	 * Selected ids from the request. Depending on the method they are handed to the service to
	 * bind, delete, remove or price, and they stay null when the request has no ids parameter.
	 */
	private String[] ids;
	private List<MenuMake> menuMakes;
	private String[] removeIds;
	// 菜谱
	private IMenuService menuService;
	// 当前菜谱种类id
	private String kindMenuId;
	// 搜索关键词
	private String keyword;
	private List<Menu> menus;
	private String[] makePrices;
	private String[] makePriceModes;
	private List<KindMenu> kindMenus;
	private List<TreeObject> kindMenuTree;
	private String[] makeRemoveIds;
	// 菜谱种类类别
	private int type;
	private String currentpage;
	/**
	 * Result of queryMenuPageByKindMenuId and the only source of its records.
	 */
	private Page<Menu> page;
	private String[] searchTypes;

	/** 菜品管理时加载该菜品绑定在哪些菜谱 */
	public String listMakesHaveMenu() {
		makes = makeService.listAllMakes();
		for (Make make : makes) {
			List<MenuMake> menuMakes = makeService.listMenuMakes(null, make.getId());
			// Joins menu names onto the make. With names A, B, C the loop sets "A,", then "A,B,",
			// then "A,B,C", while a single binding gives just "A". With no bindings menuArr is
			// left as the service returned it.
			for (int i = 0; i < menuMakes.size(); i++) {
				if (menuMakes.size() == 1) {
					make.setMenuArr(menuMakes.get(i).getMenuName());
				} else if (i == 0) {
					make.setMenuArr(menuMakes.get(i).getMenuName() + ",");
				} else if (i != (menuMakes.size() - 1)) {
					make.setMenuArr(make.getMenuArr() + menuMakes.get(i).getMenuName() + ",");
				} else {
					make.setMenuArr(make.getMenuArr() + menuMakes.get(i).getMenuName());
				}
			}
		}
		return SUCCESS;
	}

	public String listAllMakes() {
		// The filter gets the keyword upper-cased only when it has non-whitespace text, and the
		// entity id from Platform is set on every call.
		Make make = new Make();
		if (StringUtils.isNotBlank(keyword)) {
			make.setKeyword(keyword.toUpperCase());
		}
		make.setEntityId(Platform.getEntityId());
		makes = makeService.listMakes(make);
		for (Make m : makes) {
			List<MenuMake> menuMakes = makeService.listMenuMakes(null, m.getId());
			// Same comma join as listMakesHaveMenu, applied to the filtered makes.
			for (int i = 0; i < menuMakes.size(); i++) {
				if (menuMakes.size() == 1) {
					m.setMenuArr(menuMakes.get(i).getMenuName());
				} else if (i == 0) {
					m.setMenuArr(menuMakes.get(i).getMenuName() + ",");
				} else if (i != (menuMakes.size() - 1)) {
					m.setMenuArr(m.getMenuArr() + menuMakes.get(i).getMenuName() + ",");
				} else {
					m.setMenuArr(m.getMenuArr() + menuMakes.get(i).getMenuName());
				}
			}
		}
		return SUCCESS;
	}

	/** 菜品管理时加载该菜品绑定在哪些菜谱 */
	public String queryMenuMakeByMakeId() {
		menuMakes = makeService.listMenuMakes(null, targetId);
		return SUCCESS;
	}

	/** 菜品管理时绑定所在菜谱 */
	public String saveMenuMake() {
		makeService.bindMakesToMenu(targetId, ids);
		return SUCCESS;
	}

	/** 菜品管理时更新所在菜谱 */
	public String updateMenuMake() {
		// removeIds and ids go to the service in one call, and either is null when its parameter
		// is absent.
		makeService.bindMakes(removeIds, ids);
		return SUCCESS;
	}

	/** 菜品管理时删除所选菜谱 */
	public String clearAll() {
		makeService.deleteMenuMakes(ids);
		return SUCCESS;
	}

	/** 菜谱加载所选菜谱 */
	public String queryMenuPageByKindMenuId() {
		// A fresh Page is built only so its default page size can be passed to pageMenus; the
		// returned page then replaces it.
		page = new Page<Menu>();
		if (StringUtils.isNotEmpty(keyword)) {
			// The keyword field itself is upper-cased, so it keeps that form for the rest of the
			// request.
			keyword = keyword.toUpperCase();
		}

		// A missing currentpage means the first page; other text must be a decimal integer.
		int current = StringUtils.isNotEmpty(currentpage) ? Integer.parseInt(currentpage) : 1;
		page = menuService.pageMenus(kindMenuId, keyword, -1, searchTypes, current, page.getPageSize());
		if (searchTypes != null && searchTypes.length > 0) {
			// 取第一个搜索类型，第二段不为-1时直接返回
			String[] tmp = searchTypes[0].split("\\|");
			// Example: a first entry "a|3" returns at once and leaves make names unset on the
			// page's menus, while "a|-1" goes on to fill them. An entry without "|" or with a
			// non-integer second part throws.
			if (new Integer(tmp[1]) != -1) {
				return SUCCESS;
			}
		}
		List<Menu> menus = page.getRecords();
		for (Menu manu : menus) {
			// Each menu's makes are fetched with a null make id and joined by the same comma rule;
			// makes X and Y give "X,Y".
			List<MenuMake> menuMakes = makeService.listMenuMakes(manu.getId(), null);
			for (int i = 0; i < menuMakes.size(); i++) {
				if (menuMakes.size() == 1) {
					manu.setMakeNameArr(menuMakes.get(i).getName());
				} else if (i == 0) {
					manu.setMakeNameArr(menuMakes.get(i).getName() + ",");
				} else if (i != (menuMakes.size() - 1)) {
					manu.setMakeNameArr(manu.getMakeNameArr() + menuMakes.get(i).getName() + ",");
				} else {
					manu.setMakeNameArr(manu.getMakeNameArr() + menuMakes.get(i).getName());
				}
			}
		}
		return SUCCESS;
	}

	/** 菜谱加载所选菜谱 */
	public String queryMenuByKindMenuId() {
		// Unlike the paged query, the keyword field is not changed; only the value passed is
		// upper-cased, and a null or empty keyword is passed as it is.
		if (StringUtils.isNotEmpty(keyword)) {
			menus = menuService.listMenusPaged(kindMenuId, keyword.toUpperCase(), -1, -1);
		} else {
			menus = menuService.listMenusPaged(kindMenuId, keyword, -1, -1);
		}

		for (Menu manu : menus) {
			List<MenuMake> menuMakes = makeService.listMenuMakes(manu.getId(), null);
			for (int i = 0; i < menuMakes.size(); i++) {
				if (menuMakes.size() == 1) {
					manu.setMakeNameArr(menuMakes.get(i).getName());
				} else if (i == 0) {
					manu.setMakeNameArr(menuMakes.get(i).getName() + ",");
				} else if (i != (menuMakes.size() - 1)) {
					manu.setMakeNameArr(manu.getMakeNameArr() + menuMakes.get(i).getName() + ",");
				} else {
					manu.setMakeNameArr(manu.getMakeNameArr() + menuMakes.get(i).getName());
				}
			}
		}

		return SUCCESS;
	}

	/** 菜谱中查询菜品-菜谱绑定关系 */
	public String queryMenuMakeByMenuId() {
		// Here targetId goes in the first argument of listMenuMakes, the opposite slot from
		// queryMenuMakeByMakeId.
		menuMakes = makeService.listMenuMakes(targetId, null);
		return SUCCESS;
	}

	/** 菜谱菜品添加与菜谱绑定 */
	public String saveMenuMakeByMenuId() {
		// The removal by this single menu id is called before the save, so the save of ids, prices
		// and price modes always follows it.
		makeService.removeMenuMakes(new String[] { targetId });
		makeService.saveMenuMakePrices(targetId, ids, makePrices, makePriceModes);
		return SUCCESS;
	}

	/** 菜谱菜品清空 */
	public String clearAllInMenuId() {
		// Uses the same removal call as saveMenuMakeByMenuId, but for every submitted id.
		makeService.removeMenuMakes(ids);
		return SUCCESS;
	}

	/** 更新菜品价格 */
	public String updateMenuMakePrice() {
		// The ids to drop and the ids with their prices and modes reach the service in one call.
		makeService.batchSaveMenuMakes(makeRemoveIds, ids, makePrices, makePriceModes);
		return SUCCESS;
	}

	/** 加载菜谱种类树 */
	public String listKindMenu() {
		// type is passed through unchanged as the second argument; null is given for the first.
		kindMenus = menuService.listKindMenus(null, type);
		TreeUtil treeUtil = new TreeUtil();
		treeUtil.setPropMethod("getIsInclude");
		treeUtil.setRootName("MULTI_000295");
		// The getter name and the root label must be set before treeFormat, which turns the flat
		// kind-menu list into kindMenuTree.
		kindMenuTree = treeUtil.treeFormat(kindMenus);
		return SUCCESS;
	}

	public Make getMake() {
		return make;
	}

	public void setMake(Make make) {
		this.make = make;
	}

	public List<Make> getMakes() {
		return makes;
	}

	public void setMakeService(IMakeService makeService) {
		this.makeService = makeService;
	}

	/**
	 * The request parameter named id is stored in targetId, not in a field called id.
	 */
	public void setId(String id) {
		this.targetId = id;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public List<MenuMake> getMenuMakes() {
		return menuMakes;
	}

	public void setRemoveIds(String[] removeIds) {
		this.removeIds = removeIds;
	}

	public List<Menu> getMenus() {
		return menus;
	}

	public void setMenuService(IMenuService menuService) {
		this.menuService = menuService;
	}

	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setMakePrices(String[] makePrices) {
		this.makePrices = makePrices;
	}

	public void setMakePriceModes(String[] makePriceModes) {
		this.makePriceModes = makePriceModes;
	}

	public List<KindMenu> getKindMenus() {
		return kindMenus;
	}

	public List<TreeObject> getKindMenuTree() {
		return kindMenuTree;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMakeRemoveIds(String[] makeRemoveIds) {
		this.makeRemoveIds = makeRemoveIds;
	}

	public String getCurrentpage() {
		return currentpage;
	}

	public void setCurrentpage(String currentpage) {
		this.currentpage = currentpage;
	}

	public Page<Menu> getPage() {
		return page;
	}

	public void setPage(Page<Menu> page) {
		this.page = page;
	}

	public String[] getSearchTypes() {
		return searchTypes;
	}

	public void setSearchTypes(String[] searchTypes) {
		this.searchTypes = searchTypes;
	}

}
