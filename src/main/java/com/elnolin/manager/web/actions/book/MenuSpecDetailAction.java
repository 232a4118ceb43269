/*
 * Backs the screens that attach spec details with price scales to menus. Read actions list one
 * menu's spec details, build the kind menu tree, or load menus with each menu's spec detail names
 * joined by commas. Write actions hand id, ids, removeIds and priceScales straight to
 * ISpecDetailService. Struts fills the fields through the setters before an action runs, and the
 * view reads the results through the getters; every action returns "success".
 */
package com.elnolin.manager.web.actions.book;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.TreeUtil;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.book.service.ISpecDetailService;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * 查找存在的菜品大类
 * 
 * 显示该菜品大类下面所有的菜品以及各个菜品相关的规格，有则显示，没有的就不显示
 * 
 * 保存菜品规格详情
 * 
 * 修改菜品规格详情
 * 
 * 清空菜品规格详情
 * 
 */
public class MenuSpecDetailAction extends ActionSupport {

	private static final long serialVersionUID = -6619080829969003616L;

	private ISpecDetailService specDetailService;

	private List<MenuSpecDetail> menuSpecDetails;
	
	private MenuSpecDetail menuSpecDetail;
	
	private List<KindMenu> kindMenus;

	private String id;

	private String[] ids;
	
	private String[] removeIds;
	
	private List<TreeObject> kindMenuTree;
	
	private List<Menu> menus;
	
	private IMenuService menuService;
	
	private String kindMenuId;
	
	private String keyword;
	
	/**
	 * Passed as sent, alongside ids, to both save actions.
	 */
	private String priceScales[];
	
	private String currentpage;
	
	private Page<Menu> page;
	
	private String[] searchTypes;

	/**
	 * Here id is a menu id, the same argument that queryMenuByKindMenuId passes for each menu.
	 */
	public String list() {
		this.menuSpecDetails = specDetailService.listMenuSpecDetails(this.id);
		return "success";
	}
	
	/**
	 * Takes the same menu id but loads through listMenuSpecDetailsByMenu.
	 */
	public String listMobile() {
		this.menuSpecDetails = specDetailService.listMenuSpecDetailsByMenu(this.id);
		return "success";
	}

	/**
	 * Passes the menu id, the spec detail ids and the price scales exactly as sent.
	 */
	public String saveMenuSpecDetails() {
		this.specDetailService.bindSpecDetails(id, ids, priceScales);
		return "success";
	}
	
	/**
	 * Passes removeIds with ids and priceScales in one service call; unlike saveMenuSpecDetails,
	 * it sends no menu id.
	 */
	public String updateMenuSpecDetails() {
		this.specDetailService.saveMenuSpecDetails(this.removeIds, this.ids, this.priceScales);
		return "success";
	}

	public String clearAll() {
		this.specDetailService.deleteMenuSpecDetails(this.ids);
		return "success";
	}
	
	/**
	 * Unlike the make screen, the type is fixed at 0 here; TreeUtil gets the getIsInclude method
	 * name and a root name key and formats the flat kind menu list into TreeObject nodes.
	 */
	public String listKindMenu() {
		this.kindMenus = this.menuService.listKindMenus(null, 0);
		TreeUtil treeUtil = new TreeUtil();
		treeUtil.setPropMethod("getIsInclude");
		treeUtil.setRootName("MULTI_000295");
		this.kindMenuTree = treeUtil.treeFormat(this.kindMenus);
		return "success";
	}
	
	/**
	 * The third argument is 0 here, where the paged query passes -1. Each menu then gets its spec
	 * detail names joined: A, B, C become "A,", "A,B,", then "A,B,C"; one name stays "A", and no
	 * details leaves the field as loaded.
	 */
	public String queryMenuByKindMenuId() {
		if(StringUtils.isNotEmpty(this.keyword)) {
			this.menus = this.menuService.listMenusPaged(this.kindMenuId, this.keyword.toUpperCase(), 0, -1);
		} else {
			this.menus = this.menuService.listMenusPaged(this.kindMenuId, this.keyword, 0, -1);
		}
		List<MenuSpecDetail> menuSpecDetails = null;
		for(Menu m : menus) {
			menuSpecDetails = specDetailService.listMenuSpecDetails(m.getId());
			for(int i=0; i<menuSpecDetails.size(); i++) {
				if(menuSpecDetails.size()==1) {
					m.setSpecDetailNameArr(menuSpecDetails.get(i).getSpecDetailName());
				} else {
					if(i==0) {
						m.setSpecDetailNameArr(menuSpecDetails.get(i).getSpecDetailName()+",");
					} else if(i!=menuSpecDetails.size()-1) {
						m.setSpecDetailNameArr(m.getSpecDetailNameArr()+menuSpecDetails.get(i).getSpecDetailName()+",");
					} else {
						m.setSpecDetailNameArr(m.getSpecDetailNameArr()+menuSpecDetails.get(i).getSpecDetailName());
					}
				}
			}
		}
		return "success";
	}
	
	public String queryMenuPageByKindMenuId() {
		page = new Page<Menu>();
		if(StringUtils.isNotEmpty(this.keyword)) this.keyword = this.keyword.toUpperCase();
		// currentpage must parse as an int; the new Page only supplies the default page size.
		this.page = this.menuService.pageMenus(this.kindMenuId, this.keyword, -1, searchTypes, Integer.parseInt(this.currentpage), page.getPageSize());
		if(searchTypes!=null&&searchTypes.length>0) {
			// Only the first searchTypes entry counts: a value after '|' other than -1, as in
			// "k|2", returns the page without spec detail names, while "k|-1" goes on to fill
			// them.
			String[] arr = searchTypes[0].split("\\|");
			if(new Integer(arr[1])!=-1) return "success";
		}
		List<MenuSpecDetail> menuSpecDetails = null;
		// The records are cast to List<Menu> and get the same comma join.
		for(Menu m : (List<Menu>) (List) page.getRecords()) {
			menuSpecDetails = specDetailService.listMenuSpecDetails(m.getId());
			for(int i=0; i<menuSpecDetails.size(); i++) {
				if(menuSpecDetails.size()==1) {
					m.setSpecDetailNameArr(menuSpecDetails.get(i).getSpecDetailName());
				} else {
					if(i==0) {
						m.setSpecDetailNameArr(menuSpecDetails.get(i).getSpecDetailName()+",");
					} else if(i!=menuSpecDetails.size()-1) {
						m.setSpecDetailNameArr(m.getSpecDetailNameArr()+menuSpecDetails.get(i).getSpecDetailName()+",");
					} else {
						m.setSpecDetailNameArr(m.getSpecDetailNameArr()+menuSpecDetails.get(i).getSpecDetailName());
					}
				}
			}
		}
		return "success";
	}

	public MenuSpecDetail getMenuSpecDetail() {
		return menuSpecDetail;
	}

	public void setMenuSpecDetail(MenuSpecDetail menuSpecDetail) {
		this.menuSpecDetail = menuSpecDetail;
	}

	public List<MenuSpecDetail> getMenuSpecDetails() {
		return menuSpecDetails;
	}

	public List<KindMenu> getKindMenus() {
		return kindMenus;
	}

	public List<TreeObject> getKindMenuTree() {
		return kindMenuTree;
	}

	public List<Menu> getMenus() {
		return menus;
	}

	public void setSpecDetailService(ISpecDetailService specDetailService) {
		this.specDetailService = specDetailService;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public void setRemoveIds(String[] removeIds) {
		this.removeIds = removeIds;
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

	public void setPriceScales(String[] priceScales) {
		this.priceScales = priceScales;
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
