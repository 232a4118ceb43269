/*
 * Reads actions through named iBatis statements using the template inherited from AbstractDAOImpl.
 * Each map-based method packs its arguments under upper-case keys and stamps CURRENTDATE with the
 * time of the call. The Android methods differ from their counterparts only in using the
 * AndroidSecurityService namespace instead of SecurityService. The user variants also add USERID,
 * taken from the User. getAllActions alone passes its system type id directly rather than in a
 * map.
 */
package com.elnolin.manager.platform.service.dao.impl;

import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.security.vo.DesktopPageAction;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.platform.service.dao.IDesktopDAO;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class DesktopDAOImpl extends AbstractDAOImpl implements IDesktopDAO {

	@Override
	public List<Action> getAllActions(String systemTypeId) {
		// The bare id is the statement's single parameter, so the mapped statement must read it as
		// a scalar, not by key.
		return (List<Action>) getSqlMapClientTemplate().queryForList("SecurityService.getAllActions", systemTypeId);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Action> getAndroidSupperActions(String entityId, String systemTypeId) {
		// Keys are case-sensitive and must match the names the mapped statements reference.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("CURRENTDATE", Calendar.getInstance().getTime());
		params.put("ENTITYID", entityId);
		params.put("SYSTEMTYPEID", systemTypeId);
		return (List<Action>) getSqlMapClientTemplate().queryForList("AndroidSecurityService.getUserActionsBySupper", params);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Action> getAndroidUserActions(User user, String systemTypeId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("CURRENTDATE", Calendar.getInstance().getTime());
		// Entity and id come from the User, so a null user throws NullPointerException before any
		// query runs.
		params.put("ENTITYID", user.getEntityId());
		params.put("USERID", user.getId());
		params.put("SYSTEMTYPEID", systemTypeId);
		return (List<Action>) getSqlMapClientTemplate().queryForList("AndroidSecurityService.getUserActionsByUserId", params);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Action> getSupperActions(String entityId, String systemTypeId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("CURRENTDATE", Calendar.getInstance().getTime());
		params.put("ENTITYID", entityId);
		params.put("SYSTEMTYPEID", systemTypeId);
		return (List<Action>) getSqlMapClientTemplate().queryForList("SecurityService.getUserActionsBySupper", params);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Action> getUserActions(User user, String systemTypeId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("CURRENTDATE", Calendar.getInstance().getTime());
		params.put("ENTITYID", user.getEntityId());
		params.put("USERID", user.getId());
		params.put("SYSTEMTYPEID", systemTypeId);
		return (List<Action>) getSqlMapClientTemplate().queryForList("SecurityService.getUserActionsByUserId", params);
	}

	@Override

	@SuppressWarnings("unchecked")
	public List<DesktopPageAction> getDesktopPageActions(String entityId, String userId, int page, String systemTypeId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("CURRENTDATE", Calendar.getInstance().getTime());
		params.put("ENTITYID", entityId);
		params.put("USERID", userId);
		params.put("SYSTEMTYPEID", systemTypeId);
		params.put("PAGE", page);
		// Page 0 picks the all-pages statement, and any other value, negatives included, picks the
		// per-page one; PAGE is passed in both cases, so page 2 runs getDesktopPageActionsByUserId
		// with PAGE=2.
		if (page == 0) {
			return (List<DesktopPageAction>) getSqlMapClientTemplate().queryForList("SecurityService.getAllDesktopPageActionsByUserId", params);
		} else {
			return (List<DesktopPageAction>) getSqlMapClientTemplate().queryForList("SecurityService.getDesktopPageActionsByUserId", params);
		}
	}
}
