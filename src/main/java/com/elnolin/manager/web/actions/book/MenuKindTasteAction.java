/*
 * Struts action for linking dishes to tastes: request parameters arrive through the setters before
 * an action method runs, and each method returns "success". Most methods pass the posted id, ids,
 * removeIds or sortIds straight to tasteService, which is set through its setter. Results are
 * exposed through the getters for the view: menuKindTastes, kindMenus and kindMenuTree. find and
 * save do nothing but return.
 */
package com.elnolin.manager.web.actions.book;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.MenuKindTaste;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.TreeUtil;
import com.elnolin.manager.book.service.ITasteService;

import java.util.List;

/**
 * 
 * 菜品与口味的关联表Action
 * 
 */
public class MenuKindTasteAction extends ActionSupport {

	private static final long serialVersionUID = 6285672424901874084L;

	private ITasteService tasteService;

	/**
	 * Filled only by list; listForAdd uses a local list of the same name, so this field is left
	 * unchanged there.
	 */
	private List<MenuKindTaste> menuKindTastes;
	
	private MenuKindTaste menuKindTaste;

	private String id;

	private String[] ids;
	
	private String[] removeIds;
	
	private String[] sortIds;
	
	private List<KindMenu> kindMenus;
	
	private List<TreeObject> kindMenuTree;
	
	// 查询菜品对应的口味列表
	public String list() {
		// If no id was posted, null is passed to the service as is.
		menuKindTastes = tasteService.listMenuKindTastes(this.id);
		return "success";
	}
	
	public String find() {
		return "success";
	}
	
	public String save() {
		return "success";
	}
	
	// 保存菜品的口味
	public String saveTastes() {
		tasteService.assignTastesToMenu(this.id, this.ids);
		return "success";
	}
	
	// 口味排序
	public String sortTastes() {
		// Only ids is used here; id is ignored.
		tasteService.sortMenuKindTastes(this.ids);
		return "success";
	}
	
	// 修改已绑定的口味对应菜品的信息
	public String update() {
		// Uses removeIds and sortIds together, not ids; both arrive through their own setters.
		tasteService.bindKindTastes(this.removeIds, this.sortIds);
		return "success";
	}

	// 移除菜品的口味
	public String remove() {
		// With no ids posted the service is not called, so nothing is deleted.
		if (this.ids != null) {
			tasteService.deleteMenuKindTastes(this.ids);
		}
		return "success";
	}

	// 查询所有菜品大类及下面的菜品，并查询菜品口味是否已绑定
	public String listForView() {
		// Limited to the current entity, so kinds of other entities never reach the tree.
		this.kindMenus = tasteService
				.listKindMenusByTaste(Platform.getEntityId());
		TreeUtil treeUtil = new TreeUtil();
		// Each KindMenu's getIsInclude value is used to mark its node in the tree.
		treeUtil.setPropMethod("getIsInclude");
		treeUtil.setRootName("MULTI_000295");
		// kindMenus must be loaded before this call, because the tree is built from that same list
		// and both are exposed to the view.
		this.kindMenuTree = treeUtil.treeFormat(kindMenus);
		
		return "success";
	}

	// 查询菜品大类，并拼接各大类已绑定的口味名称
	public String listForAdd() {
		this.kindMenus = tasteService.listKindMenusByKindTaste(Platform
				.getEntityId());
		// Joins each kind's taste names into tasteArr with commas. Names A, B, C give "A,B,C" and
		// a single name gives "A". A kind with no tastes keeps its previous tasteArr.
		List<MenuKindTaste> menuKindTastes = null;
		for(KindMenu k : this.kindMenus) {
			// One service call per kind, using the kind's id.
			menuKindTastes = tasteService.listMenuKindTastesOld(k.getId());
			for(int i=0; i<menuKindTastes.size(); i++) {
				if(menuKindTastes.size()==1) {
					k.setTasteArr(menuKindTastes.get(i).getTasteName());
				} else {
					if(i==0) {
						// The first name replaces tasteArr rather than appending to it, so text
						// from a previous value is dropped once a kind has two or more tastes.
						k.setTasteArr(menuKindTastes.get(i).getTasteName()+",");
					} else if(i!=menuKindTastes.size()-1) {
						k.setTasteArr(k.getTasteArr()+menuKindTastes.get(i).getTasteName()+",");
					} else {
						k.setTasteArr(k.getTasteArr()+menuKindTastes.get(i).getTasteName());
					}
				}
			}
		}
		return "success";
	}
	
	public String clearAll() {
		// Uses only id; ids, removeIds and sortIds are not read.
		this.tasteService.clearMenuKindTastes(this.id);
		return "success";
	}
	
	public MenuKindTaste getMenuKindTaste() {
		return menuKindTaste;
	}

	public void setMenuKindTaste(MenuKindTaste menuKindTaste) {
		this.menuKindTaste = menuKindTaste;
	}

	public List<MenuKindTaste> getMenuKindTastes() {
		return menuKindTastes;
	}
	
	public List<KindMenu> getKindMenus() {
		return kindMenus;
	}

	public void setTasteService(ITasteService tasteService) {
		this.tasteService = tasteService;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public List<TreeObject> getKindMenuTree() {
		return kindMenuTree;
	}

	public void setRemoveIds(String[] removeIds) {
		this.removeIds = removeIds;
	}

	public void setSortIds(String[] sortIds) {
		this.sortIds = sortIds;
	}
}
