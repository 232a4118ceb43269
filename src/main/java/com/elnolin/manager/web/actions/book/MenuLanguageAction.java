/*
 * Manages per-menu language entries (name, account, taste) for the entity id from Platform: list
 * loads every language, listML loads one menu's entries, save reconciles submitted rows with
 * stored ones, and clear deletes a menu's entries. Struts fills menuId and menuLanguages through
 * the setters before a method runs, and the view reads the results through the getters.
 */
package com.elnolin.manager.web.actions.book;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.Language;
import com.elnolin.eatery.menu.bo.MenuLanguage;
import com.elnolin.manager.book.service.ILanguageService;

import java.util.List;

public class MenuLanguageAction extends ActionSupport {

	private static final long serialVersionUID = -3414914584314029266L;

	private ILanguageService languageService;

	private MenuLanguage menuLanguage;

	private List<MenuLanguage> menuLanguages;
	
	private List<Language> languages;
	
	private String menuId;

	// 查询所有的语言
	public String list() {
		this.languages = languageService.listLanguages();
		return "success";
	}

	// 查询某个菜品的语言
	public String listML() {
		MenuLanguage ml = new MenuLanguage();
		ml.setMenuId(this.menuId);
		ml.setEntityId(Platform.getEntityId());
		this.menuLanguages = languageService.listMenuLanguages(ml);
		return "success";
	}

	// 保存菜品的语言
	public String save() {
		// ml is a single lookup object reused for every row: entityId is set once, while menuId
		// and languageId are overwritten on each pass so each lookup targets that row's menu and
		// language.
		MenuLanguage ml = new MenuLanguage(), mlTemp;
		ml.setEntityId(Platform.getEntityId());
		// A null or empty list writes nothing and still returns success.
		if (menuLanguages != null && menuLanguages.size() > 0) {
			for (MenuLanguage menuLanguage : menuLanguages) {
				ml.setMenuId(menuLanguage.getMenuId());
				ml.setLanguageId(menuLanguage.getLanguageId());
				// Reset on each pass so a match from the previous row cannot carry over; only the
				// first stored match is used.
				mlTemp = null;
				if(languageService.listMenuLanguages(ml)!=null&&languageService.listMenuLanguages(ml).size()>0) {
					mlTemp = languageService.listMenuLanguages(ml).get(0);
				}
				if(mlTemp==null) {
					// With no stored entry, a row whose name, account and taste are all null or
					// empty is skipped; any non-empty field inserts the row with the entity id
					// set.
					if((menuLanguage.getName()==null||"".equals(menuLanguage.getName()))&&(menuLanguage.getAccount()==null||"".equals(menuLanguage.getAccount()))&&(menuLanguage.getTaste()==null||"".equals(menuLanguage.getTaste()))) {
						continue;
					} else {
						menuLanguage.setEntityId(Platform.getEntityId());
						languageService.saveMenuLanguage(menuLanguage);
					}
				} else {
					// When an entry is stored, blanking all three fields deletes it; otherwise the
					// three fields are copied onto the stored copy, which keeps its id and other
					// stored fields.
					if((menuLanguage.getName()==null||"".equals(menuLanguage.getName()))&&(menuLanguage.getAccount()==null||"".equals(menuLanguage.getAccount()))&&(menuLanguage.getTaste()==null||"".equals(menuLanguage.getTaste()))) {
						languageService.deleteMenuLanguage(mlTemp.getId());
					} else {
						mlTemp.setName(menuLanguage.getName());
						mlTemp.setAccount(menuLanguage.getAccount());
						mlTemp.setTaste(menuLanguage.getTaste());
						languageService.updateMenuLanguage(mlTemp);
					}
				}
			}
		}
		return "success";
	}

	// 清空某个菜品的语言
	public String clear() {
		// Lists every entry of menuId in the current entity and deletes each by id; if nothing is
		// found, nothing is deleted.
		MenuLanguage ml = new MenuLanguage();
		ml.setEntityId(Platform.getEntityId());
		ml.setMenuId(menuId);
		List<MenuLanguage> mls = languageService.listMenuLanguages(ml);
		if (mls != null && mls.size() > 0) {
			for (MenuLanguage m : mls) {
				languageService.deleteMenuLanguage(m.getId());
			}
		}
		return "success";
	}

	public MenuLanguage getMenuLanguage() {
		return menuLanguage;
	}

	public void setMenuLanguage(MenuLanguage menuLanguage) {
		this.menuLanguage = menuLanguage;
	}

	public List<MenuLanguage> getMenuLanguages() {
		return menuLanguages;
	}

	public List<Language> getLanguages() {
		return languages;
	}

	public void setLanguageService(ILanguageService languageService) {
		this.languageService = languageService;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public void setMenuLanguages(List<MenuLanguage> menuLanguages) {
		this.menuLanguages = menuLanguages;
	}
}
