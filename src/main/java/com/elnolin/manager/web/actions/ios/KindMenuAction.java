/*
 * Handles kind menus as a Struts action. list loads kinds filtered by type, and listDetail gathers
 * the taste kinds, tastes, related kind menus and sample menus for one kind id. save and update
 * parse the kind plus JSON arrays of taste ids and menu ids, then pass all three to the mobile
 * REST service in one call. remove, batchRemove and sort go through the menu service, and the
 * latter two reload the list afterwards so the response carries current kinds.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.vo.SampleMenuVO;
import com.elnolin.eatery.system.bo.KindTaste;
import com.elnolin.eatery.system.bo.Taste;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.manager.android.service.IMobileRestService;
import com.elnolin.manager.book.service.IAdditionService;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.book.service.ITasteService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class KindMenuAction extends ActionSupport {
	
	private static final long serialVersionUID = 5057357544750788849L;
	
	@Autowired(required=true)
	private IMenuService menuService;
	@Autowired(required=true)
	private ITasteService tasteService;
	@Autowired(required=true)
	private IMobileRestService mobileMenuService;
	@Autowired(required=true)
	private IAdditionService additionService;
	
	
	private Gson gson = new Gson();
	/**
	 * Defaults to -1, and list passes that value on when the request sets no type.
	 */
	private Integer type = -1;
	
	private List<KindMenu> kindMenus;
	private List<KindTaste> kindTastes;
	private List<TreeNode> treeNodes;
	private List<Taste> tastes;
	private List<SampleMenuVO> menus;
	
	private KindMenu kindMenu;
	private String id;
	private String idsStr;
	private String kindMenuStr;
	private String tastesStr;
	private String menuIdsStr;
	
	public String list(){
		kindMenus = menuService.listKindMenus(null, type);
		return "success";
	}
	
	public String listDetail(){
		// All four lookups are keyed by the same id parameter.
		kindTastes = tasteService.listKindTastes(id);
		tastes = tasteService.listTastesByKind(id);
		kindMenus = additionService.findKindMenus(id);
		menus = additionService.listSampleMenus(id);
		return "success";
	}
	
	public String save(){
		KindMenu kindMenu = gson.fromJson(kindMenuStr, KindMenu.class);
		// tastesStr and menuIdsStr are JSON string arrays; a missing parameter parses to null and
		// is passed on as null.
		String[] tasteIds = gson.fromJson(tastesStr, String[].class);
		String[] menuIds = gson.fromJson(menuIdsStr, String[].class);
		mobileMenuService.saveKindMenu(kindMenu, tasteIds, menuIds);
		return "success";
	}
	
	public String update(){
		KindMenu kindMenu = gson.fromJson(kindMenuStr, KindMenu.class);
		// Orign_Id holds the stored key and is copied into id before updating; kindMenuStr must be
		// present for this dereference.
		kindMenu.setId(kindMenu.getOrign_Id());
		String[] tasteIds = gson.fromJson(tastesStr, String[].class);
		String[] menuIds = gson.fromJson(menuIdsStr, String[].class);
	 
		mobileMenuService.updateKindMenu(kindMenu, tasteIds, menuIds);
		return "success";
	}
	
	public String remove(){
		menuService.deleteKindMenu(id);
		return "success";
	}
	
	public String batchRemove(){
		// Deletes the single kind menu named by id, as remove does, then reloads the list through
		// list().
		menuService.deleteKindMenu(id);
		return list();
	}
	
	public String sort(){
		// The ids are handed to sortKindMenus in the order they appear in the array, so ["b","a"]
		// passes b first.
		String[] kindMenuIds = gson.fromJson(idsStr, String[].class);
		menuService.sortKindMenus(kindMenuIds);
		return list();
	}

	public List<TreeNode> getTreeNodes() {
		return treeNodes;
	}

	public void setTreeNodes(List<TreeNode> treeNodes) {
		this.treeNodes = treeNodes;
	}

	public KindMenu getKindMenu() {
		return kindMenu;
	}

	public void setKindMenu(KindMenu kindMenu) {
		this.kindMenu = kindMenu;
	}

	public List<KindMenu> getKindMenus() {
		return kindMenus;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public void setKindMenuStr(String kindMenuStr) {
		this.kindMenuStr = kindMenuStr;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setTastesStr(String tastesStr) {
		this.tastesStr = tastesStr;
	}

	public void setMenuIdsStr(String menuIdsStr) {
		this.menuIdsStr = menuIdsStr;
	}

	public List<KindTaste> getKindTastes() {
		return kindTastes;
	}

	public List<Taste> getTastes() {
		return tastes;
	}

	public List<SampleMenuVO> getMenus() {
		return menus;
	}

	
	
}
