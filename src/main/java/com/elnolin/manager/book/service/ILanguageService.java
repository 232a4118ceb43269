package com.elnolin.manager.book.service;

import com.elnolin.eatery.menu.bo.Language;
import com.elnolin.eatery.menu.bo.MenuLanguage;
import com.elnolin.eatery.menu.vo.MenuLanguageVO;

import java.util.List;

/**
 * Languages and per-menu language records. assignLanguages and unassignLanguages apply one
 * language to many shops in a single call.
 */
public abstract interface ILanguageService {
	public abstract List<Language> listLanguages();

	public abstract Language saveLanguage(Language language);

	public abstract void updateLanguage(Language language);

	public abstract void assignLanguages(String[] shopIds, String languageId);

	public abstract List<MenuLanguage> listMenuLanguages(
			MenuLanguage menuLanguage);

	public abstract MenuLanguage saveMenuLanguage(
			MenuLanguage menuLanguage);

	public abstract int updateMenuLanguage(
			MenuLanguage menuLanguage);

	public abstract void deleteLanguage(String languageId);

	/**
	 * kindMenuId and queryString are passed alongside the shop id.
	 */
	public abstract List<MenuLanguageVO> listMenuLanguageVOs(
			String shopId, String kindMenuId, String queryString);

	public abstract void unassignLanguages(String[] shopIds, String languageId);
}
