/*
 * Fetches MenuLanguageVO rows for one kind menu and language through a single mapped statement,
 * normalising the keyword before the query.
 */
package com.elnolin.manager.book.service.dao.impl;

import com.elnolin.eatery.menu.vo.MenuLanguageVO;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.book.service.dao.IMenuLanguageDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class MenuLanguageDaoImpl extends AbstractDAOImpl implements IMenuLanguageDao {

	/* (non-Javadoc)
	 * @see com.elnolin.manager.book.service.dao.IMenuLanguageDao#listMenuLanguageVOs(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<MenuLanguageVO> listMenuLanguageVOs(String kindMenuId,
			String languageId, String keyword, String entityId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("entityId", entityId);
		params.put("kindMenuId", kindMenuId);
		params.put("languageId", languageId);
		// The key is keyWord with a capital W, unlike keyword in the other DAOs. A keyword that
		// StringUtil.isEmpty reports as empty becomes null; otherwise it is upper-cased with the
		// default locale, so abc is sent as ABC.
		params.put("keyWord", StringUtil.isEmpty(keyword)?null:keyword.toUpperCase());
		return this.getSqlMapClientTemplate().queryForList("MenuLanguageService.queryMenuLanguageVOs", params);
	}
	

	
}
