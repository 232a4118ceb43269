/*
 * JSON-driven actions for kind menus and menus handled by IAdditionService. Saves and updates
 * parse kindMenuStr or menuStr with Gson, deletes use the bound id, and listAll fills the kind
 * list and the sample menus for the result.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.vo.SampleMenuVO;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.manager.book.service.IAdditionService;
import com.elnolin.manager.book.service.IMenuService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class MenuAdditionAction extends ActionSupport {

	private static final long serialVersionUID = 1368793808844708083L;
	@Autowired(required=true)
	private IBaseService baseService;
	@Autowired(required=true)
	private IQueryBuilderFactory queryBuilderFactory;
	@Autowired(required=true)
	private IMenuService menuService;
	@Autowired(required=true)
	private IAdditionService additionService;
	private Gson gson=new Gson();
	private List<KindMenu> kindMenus;
	private List<SampleMenuVO> menus;
	private String id;
	private String keyword;
	private String kindMenuStr;
	private String menuStr;
	
	/**
	 * Kinds are read through menuService with type 2, while the sample menus come from
	 * additionService with both filters null.
	 */
	public String listAll() {
		kindMenus=menuService.listKindMenus(null, 2);
		menus=additionService.findSampleMenus(null, null);
		return "success";
	}
	
	public String saveKind() {
		KindMenu kindMenu=gson.fromJson(kindMenuStr, KindMenu.class);
		additionService.saveKindMenu(kindMenu);
		return "success";
	}
	
	/**
	 * The key comes from the parsed Orign_Id, and the whole parsed kind is handed to the service
	 * with no merge onto a stored record.
	 */
	public String updateKind() {
		KindMenu kindMenu=gson.fromJson(kindMenuStr, KindMenu.class);
		kindMenu.setId(kindMenu.getOrign_Id());
		additionService.updateKindMenu(kindMenu);
		return "success";
	}
	
	/**
	 * Deletion goes through deleteKindMenu with the bound id as given.
	 */
	public String delKind() {
		additionService.deleteKindMenu(id);
		return "success";
	}
	
	public String saveMenu() {
		Menu menu=gson.fromJson(menuStr, Menu.class);
		additionService.saveMenu(menu);
		return "success";
	}
	
	/**
	 * Unlike MenuAction.update, the parsed menu is passed straight to updateMenu, so the service
	 * receives exactly the fields the JSON carries.
	 */
	public String updateMenu() {
		Menu menu=gson.fromJson(menuStr, Menu.class);
		menu.setId(menu.getOrign_Id());
		additionService.updateMenu(menu);
		return "success";
	}
	
	public String delMenu() {
		additionService.deleteMenu(id);
		return "success";
	}
	
	public List<KindMenu> getKindMenus() {
		return kindMenus;
	}
	public void setKindMenus(List<KindMenu> kindMenus) {
		this.kindMenus = kindMenus;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public List<SampleMenuVO> getMenus() {
		return menus;
	}
	public void setKindMenuStr(String kindMenuStr) {
		this.kindMenuStr = kindMenuStr;
	}

	public void setMenuStr(String menuStr) {
		this.menuStr = menuStr;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
