/*
 * Answers the checkout queries for one total pay. Each method builds a fresh HashMap of named
 * parameters, adds the current entity id from Platform, and runs a named iBatis statement through
 * the SqlMapClientTemplate, returning its row list as is. The methods share no state and may be
 * called in any order, but each map key must match what its statement expects.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.dao.IAccountDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.server.vo.InstanceAccountVO;
import com.elnolin.eatery.server.vo.PayDetailVO;
import com.elnolin.eatery.work.bo.TotalPay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 结帐DAOImpl
 */
@Repository
public class AccountDAOImpl extends AnnotationSqlMapClientDaoSupport implements IAccountDAO {

	/**
	 * Each call is scoped to the current entity by adding Platform.getEntityId() to the
	 * parameters. The statement receives the kind menu ids as an array under kindMenuIds.
	 */
	@Override
	public final List<InstanceAccountVO> findInstanceAccounts(String orderTotalPayId,
			String[] kindMenuIds) {
		Map<String, Object> param = new HashMap<String, Object>();
		// The total pay id goes under the upper-case key TOTALPAYID, while the other methods use
		// totalPayId or totalpayId, so each key has to match its own statement.
		param.put("TOTALPAYID", orderTotalPayId);
		param.put("kindMenuIds", kindMenuIds);
		param.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate().queryForList("AccountService.getInstanceidsByKindMenuIds", param);
	}

	@Override
	public List<TotalPay> getNotValidToalPay() {
		// No argument is taken, so the map carries only the entity id and
		// AccountService.findUseless has nothing else to filter on.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate().queryForList("AccountService.findUseless", param);
	}

	@Override
	public final List<PayDetailVO> findPayDetails(String orderTotalPayId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("totalPayId", orderTotalPayId);
		param.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate().queryForList("AccountService.getPayDetailByTotalpayId", param);
	}

	@Override
	public final List<KindMenu> getKindMenusByShop(String totalpayId) {
		Map<String, Object> param = new HashMap<String, Object>();
		// The key is totalpayId with a lower-case p, the same key getKindMenusByUser passes.
		param.put("totalpayId", totalpayId);
		param.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate().queryForList("MenuQuery.getMenuKindByTotalPay", param);
	}

	/**
	 * Same parameters as getKindMenusByShop; only the statement differs
	 * (MenuQuery.getAccountMenuKindByTotalPay).
	 */
	@Override
	public final List<KindMenu> getKindMenusByUser(String totalpayId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("totalpayId", totalpayId);
		param.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate()
				.queryForList("MenuQuery.getAccountMenuKindByTotalPay", param);
	}

	/**
	 * The id argument is bound under the key operateDate, not under an id key.
	 */
	@Override
	public final List<User> findUsersById(Long operateDate) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("operateDate", operateDate);
		param.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate().queryForList("AccountService.getAllCashier", param);
	}
}
