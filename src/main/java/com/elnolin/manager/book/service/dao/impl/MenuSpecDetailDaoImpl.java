/*
 * Reads MenuSpecDetail rows through MenuSpecDetailService statements, either for one dish or for
 * one spec item, each scoped by entity id. The dish lookup has two versions that differ only in
 * the mapped statement they call. The spec-item lookup reuses the plain dish statement with a
 * different key.
 */
package com.elnolin.manager.book.service.dao.impl;

import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.book.service.dao.IMenuSpecDetailDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class MenuSpecDetailDaoImpl extends AbstractDAOImpl implements IMenuSpecDetailDao {

	/* (non-Javadoc)
	 * @see com.elnolin.manager.book.service.dao.IMenuSpecDetailDao#listMenuSpecDetails(java.lang.String, java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<MenuSpecDetail> listMenuSpecDetails(String menuId, String entityId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("entityId", entityId);
		params.put("menuId", menuId);
		// menuId and entityId are the names the mapped statement reads; null ids are passed on as
		// nulls.
		return this.getSqlMapClientTemplate().queryForList("MenuSpecDetailService.queryMenuSpecDetail", params);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.book.service.dao.IMenuSpecDetailDao#listMobileMenuSpecDetails(java.lang.String, java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<MenuSpecDetail> listMobileMenuSpecDetails(String menuId, String entityId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("entityId", entityId);
		params.put("menuId", menuId);
		// Sends the same menuId and entityId map as listMenuSpecDetails, but to the separate
		// mobile statement.
		return this.getSqlMapClientTemplate().queryForList("MenuSpecDetailService.queryMenuSpecDetailMobile", params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<MenuSpecDetail> listMenuSpecDetailsBySpecItem(String specItemId, String entityId) {
		// The map carries specItemId and entityId but no menuId. It goes to the same
		// queryMenuSpecDetail statement as listMenuSpecDetails.
		Map<String, String> params = new HashMap<String, String>();
		params.put("entityId", entityId);
		params.put("specItemId", specItemId);
		return this.getSqlMapClientTemplate().queryForList("MenuSpecDetailService.queryMenuSpecDetail", params);
	}
	
}
