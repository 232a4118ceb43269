/*
 * Backs the screens that bind makes to menus and set their prices. List actions load makes or
 * menus and give each a comma-joined string of the names bound on the other side, fetched row by
 * row through listMenuMakes with one of its two ids null. Write actions pass the request's id,
 * ids, removeIds and price arrays straight to IMakeService. Struts fills the fields through the
 * setters before an action runs, and the view reads the results through the getters.
 */
package com.elnolin.manager.web.actions.book;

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
 * 
 * 查询所有做法列表，并给出已和哪些菜品绑定了<br>
 * 根据条件查询做法列表<br>
 * 点击某个做法，查询与该做法绑定的菜品列表<br>
 * 根据大类ID和关键字查询菜品列表（给出已绑定的做法）<br>
 * 点击某个菜品，查询该菜品的做法绑定信息<br>
 * 保存菜品绑定的做法及其价格<br>
 * 清空已有的做法<br>
 * 
 */
public class MenuMakeAction extends ActionSupport {

	private static final long serialVersionUID = 2921206565404563827L;
	
	private IMakeService makeService;
	
	private List<Make> makes;
	
	private Make make;
	
	private String id;
	
	private String[] ids;
	
	private List<MenuMake> menuMakes;

	private String[] removeIds;
	
	private IMenuService menuService;

	private String kindMenuId;
	
	private String keyword;
	
	private List<Menu> menus;
	
	private String[] makePrices;
	
	private String[] makePriceModes;
	
	private List<KindMenu> kindMenus;
	
	private List<TreeObject> kindMenuTree;
	
	private String[] makeRemoveIds;
	
	/**
	 * Bound from the request; it stays 0 when not sent and is passed to listKindMenus.
	 */
	private int type;
	
	/**
	 * Page number as text; it is parsed with Integer.parseInt, so it must be a numeric string when
	 * queryMenuPageByKindMenuId runs.
	 */
	private String currentpage;
	
	private Page<Menu> page;

	/**
	 * Only the first entry is read: it is split on '|', and the part after the first '|' is read
	 * as an integer.
	 */
	private String[] searchTypes;
	
	/**
	 * Loads every make and joins the names of the menus bound to it into menuArr. For names A, B,
	 * C the loop builds "A,", then "A,B,", then "A,B,C"; a single name gives "A" with no comma,
	 * and with no bindings menuArr keeps the value the service returned.
	 */
	public String listMakesHaveMenu() {
		this.makes = makeService.listAllMakes();
		List<MenuMake> menuMakes = null;
		for(Make m : this.makes) {
			menuMakes = makeService.listMenuMakes(null, m.getId());
			for(int i=0; i<menuMakes.size(); i++) {
				if(menuMakes.size()==1) {
					m.setMenuArr(menuMakes.get(i).getMenuName());
				} else {
					if(i==0) {
						m.setMenuArr(menuMakes.get(i).getMenuName()+",");
					} else if(i!=menuMakes.size()-1) {
						m.setMenuArr(m.getMenuArr()+menuMakes.get(i).getMenuName()+",");
					} else {
						m.setMenuArr(m.getMenuArr()+menuMakes.get(i).getMenuName());
					}
				}
			}
		}
		return "success";
	}

	/**
	 * Same join as listMakesHaveMenu, but over the makes of the current entity, filtered by the
	 * keyword upper-cased when it is not blank.
	 */
	public String listAllMakes() {
		Make m = new Make();
		if(StringUtils.isNotBlank(keyword))
			m.setKeyword(keyword.toUpperCase());
		m.setEntityId(Platform.getEntityId());
		this.makes = makeService.listMakes(m);
		List<MenuMake> menuMakes = null;
		// The loop variable shadows the make field, which this method leaves untouched.
		for(Make make : makes) {
			menuMakes = makeService.listMenuMakes(null, make.getId());
			for(int i=0; i<menuMakes.size(); i++) {
				if(menuMakes.size()==1) {
					make.setMenuArr(menuMakes.get(i).getMenuName());
				} else {
					if(i==0) {
						make.setMenuArr(menuMakes.get(i).getMenuName()+",");
					} else if(i!=menuMakes.size()-1) {
						make.setMenuArr(make.getMenuArr()+menuMakes.get(i).getMenuName()+",");
					} else {
						make.setMenuArr(make.getMenuArr()+menuMakes.get(i).getMenuName());
					}
				}
			}
		}
		return "success";
	}

	/**
	 * Here id is a make id, and the menu id argument is null.
	 */
	public String queryMenuMakeByMakeId() {
		this.menuMakes = makeService.listMenuMakes(null, this.id);
		return "success";
	}

	public String saveMenuMake() {
		this.makeService.bindMakesToMenu(this.id, this.ids);
		return "success";
	}

	public String updateMenuMake() {
		this.makeService.bindMakes(this.removeIds, this.ids);
		return "success";
	}

	public String clearAll() {
		this.makeService.deleteMenuMakes(this.ids);
		return "success";
	}

	/**
	 * The new Page only supplies its default page size to the query; -1 is passed as the third
	 * argument.
	 */
	public String queryMenuPageByKindMenuId() {
		page = new Page<Menu>();
		if(StringUtils.isNotEmpty(this.keyword)) this.keyword = this.keyword.toUpperCase();
		this.page = this.menuService.pageMenus(this.kindMenuId, this.keyword, -1, searchTypes, Integer.parseInt(this.currentpage), page.getPageSize());
		if(searchTypes!=null&&searchTypes.length>0) {
			// With a value such as "k|-1" the method goes on to attach make names; any other
			// number after the '|' returns the page without them. An entry with no '|' makes
			// arr[1] throw.
			String[] arr = searchTypes[0].split("\\|");
			if(new Integer(arr[1])!=-1) return "success";
		}
		List<MenuMake> makes = null;
		// The records are cast to List<Menu>, and each menu gets the names of its bound makes
		// joined with commas, as menuArr is built above.
		for(Menu m : (List<Menu>) (List) page.getRecords()) {
			makes = makeService.listMenuMakes(m.getId(), null);
			for(int i=0; i<makes.size(); i++) {
				if(makes.size()==1) {
					m.setMakeNameArr(makes.get(i).getName());
				} else {
					if(i==0) {
						m.setMakeNameArr(makes.get(i).getName()+",");
					} else if(i!=makes.size()-1) {
						m.setMakeNameArr(m.getMakeNameArr()+makes.get(i).getName()+",");
					} else {
						m.setMakeNameArr(m.getMakeNameArr()+makes.get(i).getName());
					}
				}
			}
		}
		return "success";
	}
	
	/**
	 * Same per-menu join as the paged query, but over the whole unpaged list; the keyword is
	 * upper-cased only when non-empty, and a null or empty keyword is passed unchanged.
	 */
	public String queryMenuByKindMenuId() {
		if(StringUtils.isNotEmpty(this.keyword)) {
			this.menus = this.menuService.listMenusPaged(this.kindMenuId, this.keyword.toUpperCase(), -1, -1);
		} else {
			this.menus = this.menuService.listMenusPaged(this.kindMenuId, this.keyword, -1, -1);
		}
		List<MenuMake> makes = null;
		for(Menu m : menus) {
			makes = makeService.listMenuMakes(m.getId(), null);
			for(int i=0; i<makes.size(); i++) {
				if(makes.size()==1) {
					m.setMakeNameArr(makes.get(i).getName());
				} else {
					if(i==0) {
						m.setMakeNameArr(makes.get(i).getName()+",");
					} else if(i!=makes.size()-1) {
						m.setMakeNameArr(m.getMakeNameArr()+makes.get(i).getName()+",");
					} else {
						m.setMakeNameArr(m.getMakeNameArr()+makes.get(i).getName());
					}
				}
			}
		}
		return "success";
	}

	/**
	 * Here id is a menu id, so the bindings of one menu are listed.
	 */
	public String queryMenuMakeByMenuId() {
		this.menuMakes = makeService.listMenuMakes(this.id, null);
		return "success";
	}

	/**
	 * Passes the menu id with the make ids and the price and price mode arrays exactly as sent.
	 */
	public String saveMenuMakeByMenuId() {
		this.makeService.saveMenuMakePrices(this.id, this.ids, this.makePrices, this.makePriceModes);
		return "success";
	}

	public String clearAllInMenuId() {
		this.makeService.removeMenuMakes(this.ids);
		return "success";
	}

	public String updateMenuMakePrice() {
		this.makeService.batchSaveMenuMakes(this.makeRemoveIds, this.ids, this.makePrices, this.makePriceModes);
		return "success";
	}
	
	/**
	 * Loads kind menus for the bound type, then gives TreeUtil the method name getIsInclude and a
	 * root name key and formats the flat list into TreeObject nodes.
	 */
	public String listKindMenu() {
		this.kindMenus = this.menuService.listKindMenus(null, this.type);
		TreeUtil treeUtil = new TreeUtil();
		treeUtil.setPropMethod("getIsInclude");
		treeUtil.setRootName("MULTI_000295");
		this.kindMenuTree = treeUtil.treeFormat(this.kindMenus);
		return "success";
	}
	
	public String saveMenuMakePrice() {
		this.makeService.updateMenuMakePrices(this.id, this.ids, this.makePrices, this.makePriceModes);
		return "success";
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

	public void setId(String id) {
		this.id = id;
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
