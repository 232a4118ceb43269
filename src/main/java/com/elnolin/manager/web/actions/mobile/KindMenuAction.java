/*
 * Maintains menu kinds (KindMenu) through IMenuService and links them to tastes through
 * ITasteService. The list methods build tree views of the kinds in three shapes: TreeBuilder nodes
 * for list, TreeUtil objects for listAll, and two TreeSelectUtil trees for add. save and update
 * both write one MenuKindTaste per submitted taste with sort code 99. update clears the existing
 * links first, so the submitted tastes replace them. The type filter for kind listings defaults to
 * -1.
 */
package com.elnolin.manager.web.actions.mobile;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuKindTaste;
import com.elnolin.eatery.system.bo.Taste;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.eatery.utils.TreeSelectUtil;
import com.elnolin.eatery.utils.TreeUtil;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.book.service.ITasteService;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class KindMenuAction extends ActionSupport {

	/**
	 * Defaults to -1, the same value add passes for its group tree. setType changes it for list,
	 * listAll, add and listSub.
	 */
	private int type = -1;
	private static final long serialVersionUID = 704873590597579580L;
	private List<KindMenu> kindMenus;
	private List<TreeNode> treeNodes;
	private List<TreeObject> kindMenuNoMenuTree; //菜品分类树(无菜)
	private List<TreeObject> kindMenuGroupTree; //菜品分类树(群组)
	private ITasteService tasteService;

	private KindMenu kindMenu;
	private String kindMenuId;
	private IMenuService menuService;

	private String[] ids;

	private List<Menu> menus;
	private List<TreeObject> kindMenuTree;//菜品分类树（有菜）
	
	private List<Taste> tastes;
	
	public String list() {
		kindMenus = menuService.listKindMenus(null, type);
		TreeBuilder treeBuilder = new TreeBuilder();
		// The root node is named MULTI_000295, the same root name listAll uses.
		treeBuilder.setRootName("MULTI_000295");
		treeNodes = (treeBuilder.buildRootTree(kindMenus, KindMenu.class));
		return SUCCESS;
	}
	
	/**
	 * 用于客户端展示树
	 */
	public String listAll(){
		kindMenus = menuService.listKindMenus(null, type);
		TreeUtil t = new TreeUtil();
		// TreeUtil is given method names to read each kind's include property and its parent id.
		t.setPropMethod("getIsInclude");
		t.setRootName("MULTI_000295");
		t.setParentIdMethod("getParentId");
		kindMenuTree = t.treeFormat(kindMenus);
		return SUCCESS;
	}

	public String find() {
		if (StringUtils.isNotEmpty(kindMenuId)) {
			kindMenu = menuService.getKindMenu(kindMenuId);
		}
		return SUCCESS;
	}

	public String add() {
		kindMenus = menuService.listKindMenusByStatus(Platform.getEntityId(),type);
		TreeSelectUtil util = new TreeSelectUtil();
		kindMenuNoMenuTree = util.treeFormat(kindMenus,null);
		List<KindMenu> tmpKindMenus = menuService.listKindMenus(null,-1);
		// This is set after the first tree is built, so only the group tree is formatted with
		// isShowRoot 0.
		util.setIsShowRoot(0);
		kindMenuGroupTree = util.treeFormat(tmpKindMenus,null);
		return SUCCESS;
	}

	public String save() {
		// Taste links use the id of the kind the service returns.
		KindMenu tmp = menuService.saveKindMenu(kindMenu);
		if(tastes!=null&&tastes.size()>0){
			for (int i = 0; i < tastes.size(); i++) {
				MenuKindTaste mkt = new MenuKindTaste();
				mkt.setKindMenuId(tmp.getId());
				mkt.setTasteId(tastes.get(i).getId());
				mkt.setSortCode(99);
				tasteService.saveMenuKindTaste(mkt);
			}
		}
		return SUCCESS;
	}

	public String update() {
		boolean isParentUpdated = false;
		KindMenu newKindMenu = menuService.getKindMenu(kindMenu.getId());
		newKindMenu.setName(kindMenu.getName());
		newKindMenu.setCode(kindMenu.getCode());
		newKindMenu.setIsInclude(kindMenu.getIsInclude());
		// A blank parent id on either side counts as "0" before comparing. So a stored null
		// against a submitted "0" is not a move.
		if (StringUtil.isEmpty(newKindMenu.getParentId())) {
			newKindMenu.setParentId("0");
		}
		if (StringUtil.isEmpty(kindMenu.getParentId())) {
			kindMenu.setParentId("0");
		}
		// Only a differing parent sets isParentUpdated, which is passed to updateKindMenuEnabled
		// along with the edited record.
		if (!newKindMenu.getParentId().equals(kindMenu.getParentId())) {
			isParentUpdated = true;
			newKindMenu.setParentId(kindMenu.getParentId());
		}
		// Deduct settings and group kind are copied as sent, including null.
		newKindMenu.setDeductKind(kindMenu.getDeductKind());
		newKindMenu.setDeduct(kindMenu.getDeduct());
		newKindMenu.setGroupKindId(kindMenu.getGroupKindId());
		menuService.updateKindMenuEnabled(newKindMenu, isParentUpdated);
		
		//保存做法关联
		tasteService.clearMenuKindTastes(newKindMenu.getId());
		// Links were cleared even when no tastes are sent, so an empty or null list leaves the
		// kind with none.
		if(tastes!=null&&tastes.size()>0){
			for (int i = 0; i < tastes.size(); i++) {
				MenuKindTaste mkt = new MenuKindTaste();
				mkt.setKindMenuId(newKindMenu.getId());
				mkt.setTasteId(tastes.get(i).getId());
				mkt.setSortCode(99);
				tasteService.saveMenuKindTaste(mkt);
			}
		}
		return SUCCESS;
	}

	public String remove() {
		menuService.deleteKindMenu(kindMenuId);
		return SUCCESS;
	}

	public String listSub() {
		kindMenus = menuService.listKindMenus(kindMenuId, type);
		return SUCCESS;
	}

	public String sort() {
		menuService.sortKindMenus(ids);
		return SUCCESS;
	}
	
	public String countMenus(){
		menus = menuService.listMenus(kindMenuId);
		return SUCCESS;
	}

	/**
	 * Returns the tree that list built.
	 */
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

	/**
	 * The id parameter fills kindMenuId, which find, remove, listSub and countMenus read.
	 */
	public void setId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

	public List<TreeObject> getKindMenuNoMenuTree() {
		return kindMenuNoMenuTree;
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

	public List<Taste> getTastes() {
		return tastes;
	}

	public void setTastes(List<Taste> tastes) {
		this.tastes = tastes;
	}
	

	public void setTasteService(ITasteService tasteService) {
		this.tasteService = tasteService;
	}
	

}
