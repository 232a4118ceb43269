/*
 * Handles kind-menu and menu requests through additionService. Parameters are bound by the
 * setters. Each action method decodes a JSON string into a KindMenu, a Menu or an id array and
 * passes it to the service, and the getters expose what listAll loads. Of the action methods, only
 * listAll fills kindMenus and menus. Every action method returns "success", so failures reach the
 * caller only as exceptions.
 */
package com.elnolin.manager.web.actions.android;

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

/**
 * 原料加料接口
 *
 */
public class MenuAdditionAction  extends ActionSupport {

	private static final long serialVersionUID = 1368793808844708083L;
	@Autowired(required=true)
	private IBaseService baseService;//公共
	@Autowired(required=true)
	private IQueryBuilderFactory queryBuilderFactory;
	@Autowired(required = true)
	private IMenuService menuService;
	@Autowired(required = true)
	private IAdditionService additionService;
	/**
	 * One Gson instance does every decode in this action.
	 */
	private Gson gson = new Gson();
	private List<KindMenu> kindMenus;
	private List<SampleMenuVO> menus;
	/**
	 * Set through setId, so the request parameter is named id. delKind and delMenu read it.
	 */
	private String targetId;
	private String keyword;
	private String idsStr;//IDS
	/**
	 * Holds the JSON of a KindMenu, which saveKind and updateKind decode.
	 */
	private String kindMenuStr;
	private String menuStr;//菜品实体
	
	public String listAll(){
		// The kind menus come from menuService and the menus come from additionService. Both calls
		// pass null as their first argument.
		kindMenus = menuService.listKindMenus(null, 2);
		menus = additionService.findSampleMenus(null,null);
		return "success";
	}
	
	public String saveKind(){
		// When kindMenuStr is absent, Gson returns null for the null string, and that null goes to
		// the service.
		KindMenu kindMenu = gson.fromJson(kindMenuStr,KindMenu.class);
		additionService.saveKindMenu(kindMenu);
		return "success";
	}
	
	public String updateKind(){
		KindMenu kindMenu = gson.fromJson(kindMenuStr,KindMenu.class);
		kindMenu.setId(kindMenu.getId());
		additionService.updateKindMenu(kindMenu);
		return "success";
	}
	
	public String sortKind(){
		// idsStr must be a JSON array of strings, e.g. ["k1","k2"]. The array keeps the JSON
		// order.
		String[] ids = gson.fromJson(idsStr,String[].class);
		additionService.sortAdditions(ids);
		return "success";
	}
	
	public String delKind(){
		// targetId is null unless the request supplied id.
		additionService.deleteKindMenu(targetId);
		return "success";
	}
	
	
	public String saveMenu(){
		Menu menu = gson.fromJson(menuStr,Menu.class);
		additionService.saveMenu(menu);
		return "success";
	}
	
	public String updateMenu(){
		Menu menu = gson.fromJson(menuStr,Menu.class);
		menu.setId(menu.getId());
		additionService.updateMenu(menu);
		return "success";
	}
	public String delMenu(){
		additionService.deleteMenu(targetId);
		return "success";
	}

	/**
	 * @return the kindMenus
	 */
	public List<KindMenu> getKindMenus() {
		return kindMenus;
	}

	/**
	 * @param kindMenus the kindMenus to set
	 */
	public void setKindMenus(List<KindMenu> kindMenus) {
		this.kindMenus = kindMenus;
	}

	/**
	 * @param keyword the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * @return the menus
	 */
	public List<SampleMenuVO> getMenus() {
		return menus;
	}

	/**
	 * @param kindMenuStr the kindMenuStr to set
	 */
	public void setKindMenuStr(String kindMenuStr) {
		this.kindMenuStr = kindMenuStr;
	}

	/**
	 * @param menuStr the menuStr to set
	 */
	public void setMenuStr(String menuStr) {
		this.menuStr = menuStr;
	}

	/**
	 * @param targetId the targetId to set
	 */
	public void setId(String targetId) {
		this.targetId = targetId;
	}

	/**
	 * @return the idsStr
	 */
	public String getIdsStr() {
		return idsStr;
	}

	/**
	 * @param idsStr the idsStr to set
	 */
	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}
}
