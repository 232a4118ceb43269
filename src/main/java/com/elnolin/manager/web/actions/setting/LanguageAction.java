package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.Language;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.manager.book.service.ILanguageService;

import java.util.List;

/**
 * Provides list, create, update and delete for Language records through ILanguageService; update
 * also uses IBaseService to load the stored record.
 */
public class LanguageAction extends ActionSupport {

	private static final long serialVersionUID = -4976573245225446208L;
	private ILanguageService languageService;
	/**
	 * Used only by update to load the stored language.
	 */
	private IBaseService baseService;
	private List<Language> languages;
	private Language language;
	private String[] ids;



	

	public String save(){
		languageService.saveLanguage(language);
		return SUCCESS;
	}

	public String update(){
		// Loads the stored language by the posted id and copies only its name, so other stored
		// fields stay as they were.
		Language dbLanguage = baseService.get(Language.class, language.getId());
		dbLanguage.setName(language.getName());
		languageService.updateLanguage(dbLanguage);
		return SUCCESS;
	}
	
	public String remove(){
		// Deletion is limited to the current entity id from Platform.
		languageService.deleteLanguages(ids, Platform.getEntityId());
		return SUCCESS;
	}
	

	public String list(){
		languages = languageService.listLanguages();
		return SUCCESS;
	}

	public void setLanguageService(ILanguageService languageService) {
		this.languageService = languageService;
	}

	public Language getLanguage() {
		return language;
	}
	public void setLanguage(Language language) {
		this.language = language;
	}

	public String[] getIds() {
		return ids;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public List<Language> getLanguages() {
		return languages;
	}

	public void setLanguages(List<Language> languages) {
		this.languages = languages;
	}

	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}
}
