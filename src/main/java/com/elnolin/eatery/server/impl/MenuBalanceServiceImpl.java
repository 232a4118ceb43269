/*
 * Reads and writes the per-dish balance rows (MenuBalance). Writes go through the generic DAO,
 * using queries from the query builder factory, while counts, pages and the full view list come
 * from the balance DAO. The class runs in read-only transactions, and each writing method switches
 * to a writable one, so a whole clear or clearAll loop commits or rolls back as one unit.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.eatery.server.IMenuBalanceService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.IMenuBalanceDAO;
import com.elnolin.eatery.vo.MenuBalanceView;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class MenuBalanceServiceImpl implements IMenuBalanceService {

	/**
	 * 基本数据访问对象
	 */
	private IBaseDAO baseDAO;

	private IMenuBalanceDAO menuBalanceDAO;

	/**
	 * Injected straight into the field, unlike the two DAOs, which come through their setters;
	 * every query this class builds itself starts here.
	 */
	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;
	
	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setMenuBalanceDAO(IMenuBalanceDAO menuBalanceDAO) {
		this.menuBalanceDAO = menuBalanceDAO;
	}

	@Override
	@Transactional(readOnly = false)
	public void clear(String[] ids) {
		// Each id is fetched, cleared and written back in turn, all inside the one writable
		// transaction.
		for(String id:ids){
			MenuBalance mb = baseDAO.get(MenuBalance.class, id);
			mb.clear();
			baseDAO.update(mb);
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void clearAll() {

		// 查询所有需要清空记录的
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(MenuBalance.class);
		// A row is left out only when BALANCEMODE is 1 and BALANCENUM is -1 at the same time; a
		// row that differs in either column is cleared.
		qb.addSql("(BALANCEMODE<>1 or BALANCENUM<>-1)");
		List<MenuBalance> list = baseDAO.query(MenuBalance.class, qb);
		for(MenuBalance mb:list){
			mb.clear();
			baseDAO.update(mb);
		}
	}
	@Override
	public int count(String shopId) {
		// the DAO takes the name keyword (the shop is the current one): all the shop's rows
		return menuBalanceDAO.countMenuBalances(null);
	}

	@Override
	public MenuBalanceView[] query(String shopId, String queryTxt,
			int startRow, int rows) {
		List<MenuBalanceView> mvList = menuBalanceDAO.queryMenuBalances(queryTxt, null, startRow, rows);
		
		return mvList.toArray(new MenuBalanceView[mvList.size()]);
	}

	@Override
	@Transactional(readOnly = false)
	public MenuBalance saveOrUpdate(String menuId, Double balanceNum,Short calMode) {

		// A null number fails the assertion with an IllegalArgumentException carrying the message
		// key before any query runs; a negative number fails as a business error, so 0 is the
		// lowest accepted value.
		Assert.notNull(balanceNum,"MULTI_000891");
		if(balanceNum < 0d){
			throw new BizValidateException("MULTI_000892");
		}
		
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(MenuBalance.class);
		qb.eq("MENUID", menuId);
		// Looks up by menu id. With no row a new one is saved; otherwise the first row returned is
		// overwritten and any further rows stay as they are.
		List<MenuBalance> mbs = baseDAO.query(MenuBalance.class, qb);
		
		MenuBalance mb = null;
		if(mbs.isEmpty()){
			mb = new MenuBalance();
			mb.setBalanceNum(balanceNum);
			mb.setCalMode(calMode);
			mb.setMenuId(menuId);
			// Values within 0.00001 of zero count as zero and select hand mode, and any other
			// value selects auto mode: 0.000001 gives BALANCE_MODE_BY_HANDLER, 3.0 gives
			// BALANCE_MODE_BY_AUTO.
			if(Math.abs(balanceNum) < 0.00001){
				mb.setBalanceMode(MenuBalance.BALANCE_MODE_BY_HANDLER);
			}else {
				mb.setBalanceMode(MenuBalance.BALANCE_MODE_BY_AUTO);
			}
			baseDAO.save(mb);
		} else {
			mb = mbs.iterator().next();
			mb.setBalanceNum(balanceNum);
			mb.setCalMode(calMode);
			// Same mode rule as for a new row; the stored menu id is kept.
			if(Math.abs(balanceNum) < 0.00001){
				mb.setBalanceMode(MenuBalance.BALANCE_MODE_BY_HANDLER);
			}else {
				mb.setBalanceMode(MenuBalance.BALANCE_MODE_BY_AUTO);
			}
			baseDAO.update(mb);
		}
		
		return mb;
	}

	@Override
	public List<MenuBalanceView> queryAll() {
		return menuBalanceDAO.listAllMenuBalances();
	}

	@Override
	public List<MenuBalance> getAllMenuBalances() {
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(MenuBalance.class);
		// Picks rows that are in mode 2 or hold a balance of exactly 0.
		qb.addSql("(BALANCEMODE=2 or BALANCENUM=0)");
		return baseDAO.query(MenuBalance.class, qb);
	}
	
}
