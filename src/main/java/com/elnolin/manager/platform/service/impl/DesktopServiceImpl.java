/*
 * Manages per-user desktop rows, each linking a user to an action with a page and a sort code, and
 * looks up the actions a user may place there. Action lists come from desktopDAO, filtered by the
 * system type id from Platform, and super users get every action of their entity. Desktop rows are
 * read and written through baseDAO, using queries built by queryBuilderFactory. All three
 * collaborators are required setter injections. The batch methods turn each action code into an
 * action id with getAction, then call updateDesktopPage or countDesktopActions for it, so the
 * per-code work runs in the caller's transaction.
 */
package com.elnolin.manager.platform.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.Desktop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.security.vo.DesktopPageAction;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.platform.service.IDesktopService;
import com.elnolin.manager.platform.service.dao.IDesktopDAO;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads run in read-only transactions. Each writing method sets readOnly = false itself.
 */
@Service
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002394")
@Configurable(dependencyCheck = true)
public class DesktopServiceImpl implements IDesktopService {

	private IBaseDAO baseDAO;
	private IDesktopDAO desktopDAO;
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setDesktopDAO(IDesktopDAO desktopDAO) {
		this.desktopDAO = desktopDAO;
	}

	/**
	 * Super users, whose isSupper flag equals Base.TRUE, get every action of their entity. Other
	 * users get only what desktopDAO returns for their user object.
	 */
	@Override
	public List<Action> getRecommendActions(String userId) {
		User user = baseDAO.get(User.class, userId);
		if (Base.TRUE.equals(user.getIsSupper())) {
			String systemTypeId = Platform.getSystemTypeId();
			return desktopDAO.getSupperActions(user.getEntityId(), systemTypeId);
		} else {
			String systemTypeId = Platform.getSystemTypeId();
			return desktopDAO.getUserActions(user, systemTypeId);
		}
	}

	/**
	 * Same super-user split as getRecommendActions, but through desktopDAO's getAndroid queries.
	 */
	@Override
	public List<Action> getDesktopActions(String userId) {
		User user = baseDAO.get(User.class, userId);
		if (Base.TRUE.equals(user.getIsSupper())) {
			String systemTypeId = Platform.getSystemTypeId();
			return desktopDAO.getAndroidSupperActions(user.getEntityId(), systemTypeId);
		} else {
			String systemTypeId = Platform.getSystemTypeId();
			return desktopDAO.getAndroidUserActions(user, systemTypeId);
		}
	}

	/**
	 * Returns the action list a super user of the given entity would get, without loading any
	 * user.
	 */
	@Override
	public List<Action> getEnabledActions(String entityId) {
		String systemTypeId = Platform.getSystemTypeId();
		return desktopDAO.getSupperActions(entityId, systemTypeId);
	}

	@Override
	public List<Action> getSystemActions() {
		String systemTypeId = Platform.getSystemTypeId();
		return desktopDAO.getAllActions(systemTypeId);
	}

	/**
	 * Rows come back ordered by sort code, with creation time breaking ties.
	 */
	@Override
	public List<Desktop> getDesktops(String userId) {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Desktop.class);
		builder.eq("USERID", userId);
		builder.orderByAsc("SORTCODE");
		builder.orderByAsc("CREATETIME");
		return baseDAO.query(Desktop.class, builder);
	}

	/**
	 * Inserts a desktop row for the user and action only when none exists. If a row already
	 * exists, its page and sort code are left unchanged.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002151")
	public void updateDesktopPage(String userId, String actionId, int page) {

		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Desktop.class);
		builder.eq("USERID", userId);
		builder.eq("ACTIONID", actionId);
		int count = baseDAO.count(Desktop.class, builder);
		if (count <= 0) {
			builder = queryBuilderFactory.createQueryBuilder(Desktop.class);
			builder.eq("USERID", userId);
			builder.orderByDesc("SORTCODE");
			// Reads only the first row of the descending sort, so a single query yields the user's
			// highest sort code.
			List<Desktop> desktops = baseDAO.queryForList(Desktop.class, builder, 0, 1);
			// A new row goes after the user's highest sort code, or gets 1 if the user has none.
			// For example, a highest code of 7 gives 8.
			int sortCode = 1;
			if (!desktops.isEmpty()) {
				sortCode = desktops.iterator().next().getSortCode() + 1;
			}
			Desktop desktop = new Desktop();
			desktop.setUserId(userId);
			desktop.setActionId(actionId);
			desktop.setSortCode(sortCode);
			desktop.setPage(page);
			baseDAO.save(desktop);
		}

	}

	/**
	 * Deletes every desktop row for the user and action, then returns the page of the last row
	 * deleted, or 0 when none existed. The result is a page number, not a count.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002152")
	public int countDesktopActions(String userId, String actionId) {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Desktop.class);
		builder.eq("USERID", userId);
		builder.eq("ACTIONID", actionId);
		List<Desktop> desktops = baseDAO.query(Desktop.class, builder);
		int page = 0;
		if (!desktops.isEmpty()) {
			for (Desktop desktop : desktops) {
				page = desktop.getPage();
				baseDAO.delete(Desktop.class, desktop.getId(), desktop.getLastVer());
			}
		}
		return page;
	}

	/**
	 * Rewrites sort codes in the order of desktopIds, starting at 1. Ids whose row belongs to
	 * another user are skipped and use no number, so [a, b of another user, c] gives a=1 and c=2.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002153")
	public void saveDesktopActions(String userId, List<String> desktopIds) {

		int sortCode = 1;
		for (String desktopId : desktopIds) {
			Desktop desktop = baseDAO.get(Desktop.class, desktopId);
			if (userId.equals(desktop.getUserId())) {
				desktop.setSortCode(sortCode++);
				baseDAO.update(desktop);
			}
		}
	}

	/**
	 * Page 0 returns five counts, one for each of the user's pages 1 to 5, in order. For example,
	 * a user with 3 rows on page 1 and 2 on page 4 gets [3, 0, 0, 2, 0]. Any other page returns a
	 * one-element list holding that page's count.
	 */
	@Override
	public List<Integer> getActionIds(String userId, int page) {
		List<Integer> cs = new ArrayList<Integer>();
		if (page == 0) {
			for (int i = 1; i <= 5; i++) {
				QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Desktop.class);
				builder.eq("USERID", userId);
				builder.eq("PAGE", i);
				cs.add(baseDAO.count(Desktop.class, builder));
			}
		} else {
			QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Desktop.class);
			builder.eq("USERID", userId);
			builder.eq("PAGE", page);
			cs.add(baseDAO.count(Desktop.class, builder));
		}

		return cs;
	}

	@Override
	public List<DesktopPageAction> getDesktopPageActions(String entityId, String userId, int page) {
		String systemTypeId = Platform.getSystemTypeId();
		return desktopDAO.getDesktopPageActions(entityId, userId, page, systemTypeId);
	}

	/**
	 * Rows are sorted by ascending page, so this returns the user's lowest page number, or 1 when
	 * the user has no rows.
	 */
	@Override
	public int countDesktops(String userId) {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Desktop.class);
		builder.eq("USERID", userId);
		builder.orderByAsc("PAGE");
		List<Desktop> ds = baseDAO.query(Desktop.class, builder);
		if (ds != null && ds.size() > 0) {
			return ds.get(0).getPage();
		} else {
			return 1;
		}
	}

	/**
	 * Returns the page of the first row found for the user and action, or 0 when there is none, so
	 * 0 marks an action that is not on the desktop.
	 */
	@Override
	public int countPageActions(String userId, String actionId) {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Desktop.class);
		builder.eq("USERID", userId);
		builder.eq("ACTIONID", actionId);
		List<Desktop> ds = baseDAO.query(Desktop.class, builder);
		if (ds != null && ds.size() > 0) {
			return ds.get(0).getPage();
		} else {
			return 0;
		}
	}

	/**
	 * Matches the code only within the current system type and returns the first match, or null
	 * when nothing matches.
	 */
	@Override
	public Action getAction(String code) {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Action.class);
		builder.eq("CODE", code);
		builder.eq("SYSTEMTYPEID", Platform.getSystemTypeId());
		List<Action> ds = baseDAO.query(Action.class, builder);
		if (ds != null && ds.size() > 0) {
			return ds.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Each pages[i] is the page for codes[i], so pages needs at least as many entries as codes.
	 * Because updateDesktopPage only inserts, codes already on the desktop keep their existing
	 * page.
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateDesktopActionOrder(String userId, String[] codes, Integer[] pages) {
		// A null or empty code array changes nothing.
		if (codes == null || codes.length == 0) {
			return;
		}
		Desktop desktop = null;
		for (int i = 0; i < codes.length; i++) {
			String actionId = getAction(codes[i]).getId();
			updateDesktopPage(userId, actionId, pages[i]);
		}
	}

	/**
	 * Removes the desktop rows for each action code by delegating to countDesktopActions, which
	 * does the deletion.
	 */
	@Override
	@Transactional(readOnly = false)
	public void deleteDesktops(String userId, String[] codes) {
		if (codes == null || codes.length == 0) {
			return;
		}
		Desktop desktop = null;
		for (int i = 0; i < codes.length; i++) {
			String actionId = getAction(codes[i]).getId();
			// The returned page is not used here; only the deletion matters.
			countDesktopActions(userId, actionId);
		}
	}

}
