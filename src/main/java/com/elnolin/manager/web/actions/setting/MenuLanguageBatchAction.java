package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Language;
import com.elnolin.eatery.menu.bo.MenuLanguage;
import com.elnolin.eatery.menu.vo.MenuLanguageVO;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.manager.book.service.ILanguageService;
import com.elnolin.manager.book.service.IMenuService;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits menu translations per language. init loads the languages, a tree of kind menus under a
 * named root, and the translations of the first language. list filters translations by kind menu,
 * language and keyword. save, update and remove each act on one MenuLanguage or on a set of ids
 * through ILanguageService, with IBaseService loading the stored record for update.
 */
public class MenuLanguageBatchAction extends ActionSupport{


	private static final long serialVersionUID = 6997672123777507520L;
	private IBaseService baseService;
	private List<Language> languages;
	private List<MenuLanguageVO> menuLanguageVOs;
	private List<KindMenu> kindMenus;
	private List<TreeNode> treeNodes;
	
	private String languageId;
	private String kindMenuId;
	private String keyWord;// 关键字
	
    private ILanguageService languageService;
    public void setLanguageService(ILanguageService languageService) {
		this.languageService = languageService;
	}
    
    /**
     * Used only by init to load kind menus.
     */
    private IMenuService menuService;
    private MenuLanguage menuLanguage;
    private String[] ids;
	
	public String init(){
		languages = languageService.listLanguages();
		kindMenus = menuService.listKindMenus(null, -1); 
		TreeBuilder treeBuilder = new TreeBuilder();
		// The tree gets a root whose name is a message key, with the kind menus below it.
		treeBuilder.setRootName("MULTI_000295");
		treeNodes = treeBuilder.buildRootTree(kindMenus, KindMenu.class);
		// Any posted languageId is discarded: init always selects the first language in the list.
		languageId = null;
		if(languages != null && languages.size() != 0){
			languageId = languages.get(0).getId();
		}
		if(languageId != null){
			// Lists with no kind menu and no keyword filter; when there are no languages, the view
			// gets an empty list and no query is made.
			menuLanguageVOs = languageService.listMenuLanguageVOs(null, languageId, null);
		}else{
			menuLanguageVOs = new ArrayList<MenuLanguageVO>();
		}
		return SUCCESS;
	}
    public String update(){
    	// Reloads the stored record and copies menuId, name, account, taste and memo; languageId
    	// is not copied, so update cannot move a translation to another language.
    	MenuLanguage dbMenuLanguage = baseService.get(MenuLanguage.class, menuLanguage.getId());
    	dbMenuLanguage.setMenuId(menuLanguage.getMenuId());
    	dbMenuLanguage.setName(menuLanguage.getName());
    	dbMenuLanguage.setAccount(menuLanguage.getAccount());
    	dbMenuLanguage.setTaste(menuLanguage.getTaste());
    	dbMenuLanguage.setMemo(menuLanguage.getMemo());
    	languageService.updateMenuLanguage(dbMenuLanguage);
    	return SUCCESS;
    }
    
    public String remove(){
    	// Deletion is limited to the current entity id from Platform.
    	languageService.deleteMenuLanguages(ids, Platform.getEntityId());
    	return SUCCESS;
    }
	
	public String save(){
		// A new object is built from the posted fields, including languageId, so any posted id is
		// not carried into the saved record.
		MenuLanguage newMenuLanguage = new MenuLanguage();
		newMenuLanguage.setMenuId(menuLanguage.getMenuId());
		newMenuLanguage.setName(menuLanguage.getName());
		newMenuLanguage.setAccount(menuLanguage.getAccount());
		newMenuLanguage.setTaste(menuLanguage.getTaste());
		newMenuLanguage.setMemo(menuLanguage.getMemo());
		newMenuLanguage.setMenuId(menuLanguage.getMenuId());
		newMenuLanguage.setLanguageId(menuLanguage.getLanguageId());
		languageService.saveMenuLanguage(newMenuLanguage);
		return SUCCESS;
	}

	public String list(){
		menuLanguageVOs = languageService.listMenuLanguageVOs(kindMenuId, languageId,keyWord);
		return SUCCESS;
	}
	
	public List<Language> getLanguages() {
		return languages;
	}
	public void setLanguages(List<Language> languages) {
		this.languages = languages;
	}
	public List<MenuLanguageVO> getMenuLanguageVOs() {
		return menuLanguageVOs;
	}
	public void setMenuLanguageVOs(List<MenuLanguageVO> menuLanguageVOs) {
		this.menuLanguageVOs = menuLanguageVOs;
	}
	public String getLanguageId() {
		return languageId;
	}
	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}
	public String getKindMenuId() {
		return kindMenuId;
	}
	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}
	public List<KindMenu> getKindMenus() {
		return kindMenus;
	}
	public void setKindMenus(List<KindMenu> kindMenus) {
		this.kindMenus = kindMenus;
	}
	/**
	 * JavaBeans naming makes this property treeNods, not treeNodes, in views and bindings.
	 */
	public List<TreeNode> getTreeNods() {
		return treeNodes;
	}
	public void setTreeNods(List<TreeNode> treeNodes) {
		this.treeNodes = treeNodes;
	}
	
	public void setMenuService(IMenuService menuService) {
		this.menuService = menuService;
	}
	
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}
	public MenuLanguage getMenuLanguage() {
		return menuLanguage;
	}
	public void setMenuLanguage(MenuLanguage menuLanguage) {
		this.menuLanguage = menuLanguage;
	}
	public String[] getIds() {
		return ids;
	}
	public void setIds(String[] ids) {
		this.ids = ids;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

}
