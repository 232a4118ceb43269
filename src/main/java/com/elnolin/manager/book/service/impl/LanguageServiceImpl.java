/*
 * Spring service that reads and writes languages and customer menu languages through the shared
 * base DAO, plus one menu-language view query through a dedicated DAO. The class-level read-only
 * transaction covers the list methods, and each write method overrides it with a writable
 * transaction. Every delete first loads the record so that its id and current version can be
 * passed to the DAO delete. The three collaborators are injected through required setters, so they
 * must all be set before any method runs.
 */
package com.elnolin.manager.book.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.Language;
import com.elnolin.eatery.menu.bo.MenuLanguage;
import com.elnolin.eatery.menu.vo.MenuLanguageVO;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.book.service.ILanguageService;
import com.elnolin.manager.book.service.dao.IMenuLanguageDao;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 语言实现类
 */
@ServiceDescription("MULTI_002364")
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class LanguageServiceImpl implements ILanguageService {

	/**
	 * Used by every method except listMenuLanguageVOs.
	 */
	private IBaseDAO baseDAO;
	
	private IQueryBuilderFactory queryBuilderFactory;
	
	private IMenuLanguageDao menuLanguageDao;
	
	/**
	 * 列出所有语言
	 */
	@Override
	public List<Language> listLanguages() {
		// No criteria are added to the builder here, so the query covers Language as the factory
		// builds it.
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Language.class);
		return baseDAO.query(Language.class, builder);
	}

	/**
	 * 删除指定的语言
	 * 
	 * @param languageIds
	 *            语言ID
	 */
	@OperationDescription(function = "MULTI_002017")
	@Override
	@Transactional(readOnly = false)
	public void deleteLanguages(String[] languageIds, String entityId) {

		// A null or empty array deletes nothing.
		if (languageIds != null && languageIds.length != 0) {

			MenuLanguage menuLanguage = null;
			for (int i = 0; i < languageIds.length; i++) {
				// Each id is fetched one at a time, so its version number can be passed to delete
				// along with the id.
				Language language = (Language)baseDAO.get(Language.class, languageIds[i]);
				baseDAO.delete(Language.class, language.getId(), language.getLastVer());
			}
		}
	}

	/**
	 * 去掉客户的语言
	 * 
	 * @param menuLanguageIds
	 *            客户语言ID，空值和"null"跳过
	 */
	@OperationDescription(function = "MULTI_002018")
	@Override
	@Transactional(readOnly = false)
	public void deleteMenuLanguages(String[] menuLanguageIds, String entityId) {
		// A null or empty array deletes nothing.
		if (menuLanguageIds != null && menuLanguageIds.length != 0) {

			MenuLanguage menuLanguage = null;
			for (int i = 0; i < menuLanguageIds.length; i++ ) {
				// Blank entries and the literal text "null" are skipped; for example, {"a", "",
				// "null"} deletes only "a".
				if (StringUtil.isEmpty(menuLanguageIds[i]) || menuLanguageIds[i].equals("null")) {
					continue;
				}
				menuLanguage = (MenuLanguage)baseDAO.get(MenuLanguage.class, menuLanguageIds[i]);
				baseDAO.delete(MenuLanguage.class, menuLanguage.getId(), menuLanguage.getLastVer());
			}
		}
	}

	/**
	 * 增加语言信息
	 * 
	 * @param language
	 *            语言对象
	 * @return 保存后的语言对象
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002020")
	public Language saveLanguage(Language language) {
		baseDAO.save(language);
		// Returns the same object that was passed in, after it has been handed to save.
		return language;
	}

	/**
	 * 更新语言
	 * 
	 * @param language
	 *            语言对象
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002021")
	public void updateLanguage(Language language) {
		baseDAO.update(language);
	}

	/**
	 * 列出客户的有效语言
	 */
	@Override
	public List<MenuLanguage> listMenuLanguages(MenuLanguage menuLanguage) {
		// Mutates the caller's object: isValid is forced to 1, and that object is then passed to
		// find as the criteria.
		menuLanguage.setIsValid((short)1);
		return baseDAO.find(MenuLanguage.class, menuLanguage);
	}

	/**
	 * 增加客户的语言
	 * 
	 * @param menuLanguage
	 *            客户语言对象
	 */
	@OperationDescription(function = "MULTI_002022")
	@Override
	@Transactional(readOnly = false)
	public MenuLanguage saveMenuLanguage(MenuLanguage menuLanguage) {
		// Unlike saveLanguage, this returns whatever save returns, cast to MenuLanguage.
		return (MenuLanguage)baseDAO.save(menuLanguage);
	}

	/**
	 * 删除客户的语言
	 * 
	 * @param id
	 *            客户语言ID
	 */
	@OperationDescription(function = "MULTI_002023")
	@Override
	@Transactional(readOnly = false)
	public void deleteMenuLanguage(String id) {
		MenuLanguage menuLanguage = (MenuLanguage)baseDAO.get(MenuLanguage.class, id);
		// The caller's id is passed to delete, and only the version comes from the loaded record.
		baseDAO.delete(MenuLanguage.class, id, menuLanguage.getLastVer());
	}

	/**
	 * 更新客户的语言
	 * 
	 * @param menuLanguage
	 *            客户语言对象
	 */
	@OperationDescription(function = "MULTI_002024")
	@Override
	@Transactional(readOnly = false)
	public int updateMenuLanguage(MenuLanguage menuLanguage) {
		// Passes through the int result of the DAO update.
		return baseDAO.update(menuLanguage);
	}

	/**
	 * Required injection, so the container must supply a DAO.
	 */
	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Override
	public List<MenuLanguageVO> listMenuLanguageVOs(String kindMenuId,
			String languageId, String keyword) {
		// The entity scope comes from Platform.getEntityId() rather than from a parameter.
		return menuLanguageDao.listMenuLanguageVOs(kindMenuId, languageId, keyword,
				Platform.getEntityId());
	}

	/**
	 * Required injection; only listMenuLanguageVOs uses this DAO.
	 */
	@Autowired(required = true)
	public void setMenuLanguageDao(IMenuLanguageDao menuLanguageDao) {
		this.menuLanguageDao = menuLanguageDao;
	}
}
