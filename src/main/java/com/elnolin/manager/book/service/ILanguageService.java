/*
 * Declares the operations for languages and for the language records attached to menus;
 * implementations live elsewhere. The single saves return a Language or MenuLanguage object. The
 * bulk deletes take an array of record ids along with a separate entity id. The per-menu records
 * can be listed either as MenuLanguage objects or as MenuLanguageVO views.
 */
package com.elnolin.manager.book.service;

import com.elnolin.eatery.menu.bo.Language;
import com.elnolin.eatery.menu.bo.MenuLanguage;
import com.elnolin.eatery.menu.vo.MenuLanguageVO;

import java.util.List;

/**
 * Languages and per-menu language records.
 */
public abstract interface ILanguageService {
	public abstract List<Language> listLanguages();

	public abstract Language saveLanguage(Language language);

	public abstract void updateLanguage(Language language);

	public abstract void deleteLanguages(String[] languageIds, String entityId);

	public abstract List<MenuLanguage> listMenuLanguages(
			MenuLanguage menuLanguage);

	public abstract MenuLanguage saveMenuLanguage(
			MenuLanguage menuLanguage);

	public abstract int updateMenuLanguage(
			MenuLanguage menuLanguage);

	public abstract void deleteMenuLanguage(String id);

	/**
	 * The view listing is narrowed by three plain strings: a kind menu id, a language id and a
	 * keyword.
	 */
	public abstract List<MenuLanguageVO> listMenuLanguageVOs(
			String kindMenuId, String languageId, String keyword);

	public abstract void deleteMenuLanguages(String[] menuLanguageIds, String entityId);
}
