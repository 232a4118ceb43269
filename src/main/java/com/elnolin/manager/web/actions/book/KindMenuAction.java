/*
 * Struts action for kind-menu categories: request parameters are bound through the setters (type,
 * id, kindMenu, ids), each action method calls IMenuService, keeps the result in a field and
 * returns SUCCESS, and the view reads that field through its getter. The type field starts at -1
 * and is passed to the listing calls unless the request sets it. list, listAll and add turn the
 * flat list of kinds into tree structures with three different tree helpers. update merges
 * submitted values into the stored record before saving it.
 */
package com.elnolin.manager.web.actions.book;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.eatery.utils.TreeSelectUtil;
import com.elnolin.eatery.utils.TreeUtil;
import com.elnolin.manager.book.service.IMenuService;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 菜品类别.
 * 
 */

public class KindMenuAction extends ActionSupport {
	
	private static final long serialVersionUID = 704873590597579580L;
	
	/**
	 * Default -1 when the request sends no type; add passes -1 to listKindMenus for its group
	 * tree, keeping the same value.
	 */
	private int type = -1;

	private List<KindMenu> kindMenus;
	private List<Menu> menus;
	private List<TreeNode> treeNodes;
	private List<TreeObject> kindMenuGroupTree;
	private List<TreeObject> kindMenuTree;
	private List<KindMenu> parentKindMenus;
	private KindMenu kindMenu;
	/**
	 * Filled by setId from the request's id parameter; read by find, remove, listSub and
	 * countMenus.
	 */
	private String kindMenuId;
	private String[] ids;
	
	private IMenuService menuService;
	
	public String list() {
		kindMenus = this.menuService.listKindMenus(null, type);
		TreeBuilder builder = new TreeBuilder();
		// Only type 1 gets the first root name key; any other value, including the default -1,
		// gets the second.
		if (1 == type) {			
			builder.setRootName("MULTI_001125");
		} else {			
			builder.setRootName("MULTI_000295");
		}
		treeNodes = builder.buildRootTree(kindMenus, KindMenu.class);
		return SUCCESS;
	}

	public String listAll() {
		kindMenus = this.menuService.listKindMenus(null, type);
		TreeUtil util = new TreeUtil();
		// The helper is configured with getter names, so KindMenu must expose getIsInclude and
		// getParentId.
		util.setPropMethod("getIsInclude");
		util.setRootName("MULTI_000295");
		util.setParentIdMethod("getParentId");
		kindMenuTree = util.treeFormat(kindMenus);
		return SUCCESS;
	}

	public String find() {
		// With an empty or null id no lookup runs, so kindMenu keeps whatever the request bound,
		// or null.
		if (StringUtils.isNotEmpty(kindMenuId)) {
			kindMenu = this.menuService.getKindMenu(kindMenuId);
		}
		return SUCCESS;
	}

	public String add() {
		// Candidate parents are limited to the current platform entity and the requested type.
		parentKindMenus = this.menuService.listKindMenusByType(Platform.getEntityId(), type);
		TreeSelectUtil util = new TreeSelectUtil();
		List menus=this.menuService.listKindMenus(null, -1);
		util.setIsShowRoot(0);
		kindMenuGroupTree = util.treeFormat(menus,null);
		return SUCCESS;
	}

	public String save() {
		this.menuService.saveKindMenu(kindMenu);
		return SUCCESS;
	}

	public String update() {
		boolean sort = false;
		// Loads the stored record and copies the editable fields onto it, so fields not listed
		// here keep their stored values.
		KindMenu oldKindMenu = this.menuService.getKindMenu(kindMenu.getId());
		oldKindMenu.setName(kindMenu.getName());
		oldKindMenu.setCode(kindMenu.getCode());
		oldKindMenu.setIsInclude(kindMenu.getIsInclude());
		// Empty parent ids on both sides are normalised to "0" so the comparison below treats them
		// alike and calls equals on a non-null value.
		if(StringUtil.isEmpty(oldKindMenu.getParentId())){
			oldKindMenu.setParentId("0");
		}
		if(StringUtil.isEmpty(kindMenu.getParentId())){
			kindMenu.setParentId("0");
		}
		
		// The sort flag is set only when the parent changes; for example stored parent empty and
		// submitted "5" gives "0" against "5", so sort is true and the parent becomes "5".
		if(!oldKindMenu.getParentId().equals(kindMenu.getParentId())){
			sort=true;
			oldKindMenu.setParentId(kindMenu.getParentId());
		}
		oldKindMenu.setGroupKindId(kindMenu.getGroupKindId());
		menuService.updateKindMenuEnabled(oldKindMenu, sort);
		return SUCCESS;
	}

	public String remove() {
		menuService.deleteKindMenu(kindMenuId);
		return SUCCESS;
	}

	public String listSub() {
		kindMenus = this.menuService.listKindMenus(kindMenuId, type);
		return SUCCESS;
	}
	
	public String sort() {
		menuService.sortKindMenus(ids);
		return SUCCESS;
	}

	public String countMenus() {
		menus = this.menuService.listMenus(kindMenuId);
		return SUCCESS;
	}

	public List<TreeNode> getTreeNods() {
		return treeNodes;
	}

	public void setMenuService(IMenuService menuService) {
		this.menuService = menuService;
	}

	public void setType(int type) {
		this.type = type;
	}

	public KindMenu getKindMenu() {
		return kindMenu;
	}

	public void setId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}
	
	public List<KindMenu> getParentKindMenus() {
		return parentKindMenus;
	}
	
	public void setKindMenu(KindMenu kindMenu) {
		this.kindMenu = kindMenu;
	}

	public List<KindMenu> getKindMenus() {
		return kindMenus;
	}

	
	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public List<Menu> getMenus() {
		return menus;
	}
	
	public List<TreeObject> getKindMenuTree() {
		return kindMenuTree;
	}
	
	public List<TreeObject> getKindMenuGroupTree() {
		return kindMenuGroupTree;
	}

	
}
