/*
 * Imports translated menu rows whose menuId field holds a menu name and whose languageId field
 * holds a language name, swapping both for stored ids before writing. Menus must already exist;
 * languages are found or created on demand. Each row is then upserted by its menu and language
 * pair. The class default is a read-only transaction, and the import method opts into a writable
 * one.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.eatery.menu.bo.Language;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuLanguage;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.manager.setting.service.IImportExcelLanMenuDataService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class ImportExcelLanMenuDataServiceImpl implements IImportExcelLanMenuDataService {

	@Autowired(required = true)
	private IBaseDAO baseDAO; // 搜索数据访问对象

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Override
	@Transactional(readOnly = false)
	public void importLanMenuData(List<MenuLanguage> listMenuLanguage) {
		QueryBuilder queryBuilder = null;
		String menuId = null;
		String languageId = null;
		List<MenuLanguage> list = null;
		for (MenuLanguage menuLanguage : listMenuLanguage) {
			// A row whose menu name matches no Menu is skipped silently, so neither a language nor
			// a menu language record is created for it.
			menuId = getMenuIdByName(menuLanguage.getMenuId());
			if (menuId == null) {
				continue;
			}
			menuLanguage.setMenuId(menuId);
			languageId = getOrCreateLanguageId(menuLanguage.getLanguageId());
			menuLanguage.setLanguageId(languageId);
			queryBuilder = queryBuilderFactory.createQueryBuilder(MenuLanguage.class);
			queryBuilder.eq("MENUID", menuId);
			queryBuilder.eq("LANGUAGEID", languageId);
			// If several records share the pair, only the first is updated, and on that path the
			// incoming object itself is not saved.
			list = baseDAO.query(MenuLanguage.class, queryBuilder);
			if (list != null && list.size() > 0) {
				updateMenuLanguage(list.get(0), menuLanguage);
			} else {
				baseDAO.save(menuLanguage);
			}
		}
	}

	@Transactional(readOnly = false)
	private void updateMenuLanguage(MenuLanguage menuLanguage, MenuLanguage entity) {

		// Only name, account and memo are copied; the stored row keeps its existing menu and
		// language links.
		menuLanguage.setName(entity.getName());
		menuLanguage.setAccount(entity.getAccount());
		menuLanguage.setMemo(entity.getMemo());
		baseDAO.update(menuLanguage);

	}

	private String getMenuIdByName(String name) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Menu.class);
		queryBuilder.eq("NAME", name);
		List<Menu> list = baseDAO.query(Menu.class, queryBuilder);
		Menu menu = null;
		if (list != null && list.size() > 0) {
			menu = list.get(0);
		}
		// Returns the id of the first menu with this exact name, or null when none matches, which
		// the caller treats as a skip.
		return menu == null ? null : menu.getId();
	}

	@Transactional(readOnly = false)
	private String getOrCreateLanguageId(String name) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Language.class);
		queryBuilder.eq("NAME", name);
		List<Language> list = baseDAO.query(Language.class, queryBuilder);
		Language language = null;
		if (list != null && list.size() > 0) {
			language = list.get(0);
		} else {
			language = new Language();
			language.setName(name);
			baseDAO.save(language);
		}
		// For a newly created language, this is whatever id the object carries after baseDAO.save.
		return language.getId();
	}
}
