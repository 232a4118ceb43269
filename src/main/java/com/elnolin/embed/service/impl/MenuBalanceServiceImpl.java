/*
 * Reads and writes MenuBalance rows through the shared IBaseService, keyed by menu id. Lookups and
 * saveOrUpdate query by MENUID and use only the first row found. clearAll and getAllMenuBalances
 * share one SQL filter. Each entity persists itself through its own clear and save calls.
 */
package com.elnolin.embed.service.impl;

import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.exception.BizValidateException;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.IMenuBalanceService;
import com.elnolin.embed.util.Assert;
import com.elnolin.embed.util.NumberUtils;

import java.util.List;

public class MenuBalanceServiceImpl implements IMenuBalanceService {

	private IBaseService baseService;

	public MenuBalanceServiceImpl(IBaseService baseService) {
		this.baseService = baseService;
	}

	@Override
	public MenuBalance getMenuBalanceByMenuId(String menuId) {
		QueryBuilder qb = QueryBuilder.newInstance();
		qb.eq("MENUID", menuId);

		List<MenuBalance> menuBalances = baseService.query(MenuBalance.class,
				qb);
		// Returns the first row for the menu, or null when the query gives null or an empty list.
		if (menuBalances != null && menuBalances.size() > 0) {
			return menuBalances.get(0);
		}
		return null;
	}

	@Override
	public void clear(String[] ids) {
		// Each id is loaded by primary key, then cleared and saved on its own, one at a time.
		for (String id : ids) {
			MenuBalance menuBalance = baseService.get(MenuBalance.class, id);
			menuBalance.clear();
			menuBalance.save();
		}
	}

	@Override
	public void clearAll() {
		QueryBuilder qb = QueryBuilder.newInstance();
		// Selects rows whose BALANCEMODE is 2 or whose BALANCENUM lies within 0.00001 of zero, so
		// a stored value such as 0.000003 counts as zero.
		qb.addSql("(BALANCEMODE=2 or (BALANCENUM<0.00001 and BALANCENUM>-0.00001))");
		List<MenuBalance> menuBalances = baseService.query(MenuBalance.class,
				qb);
		if (menuBalances != null && menuBalances.size() > 0) {
			for (MenuBalance menuBalance : menuBalances) {
				menuBalance.clear();
				menuBalance.save();
			}
		}
	}

	@Override
	public MenuBalance saveOrUpdate(String menuId, Double number, Short mode) {
		// 剩余数量非空校验
		Assert.notNull(number, "剩余数量不能为空");
		// 剩余数量小于0校验
		if (number < 0.0) {
			// The Assert above runs first, so this comparison never unboxes a null.
			throw new BizValidateException("剩余数量不能小于0");
		}
		QueryBuilder qb = QueryBuilder.newInstance();
		qb.eq("MENUID", menuId);
		List<MenuBalance> menuBalances = baseService.query(MenuBalance.class,
				qb);
		// With no row yet for the menu, a new one is created; otherwise only the first matching
		// row is updated.
		if (menuBalances == null || menuBalances.isEmpty()) {
			MenuBalance mb = new MenuBalance();
			mb.setBalanceNum(number);
			// The mode argument is stored as the calculation mode; the balance mode is derived
			// from the number instead.
			mb.setCalMode(mode);
			mb.setMenuId(menuId);
			// A zero count such as 0.0 selects the handler mode, while a positive count such as
			// 5.0 selects the auto mode.
			if (NumberUtils.isZero(number)) {
				mb.setBalanceMode(MenuBalance.BALANCE_MODE_BY_HANDLER);
			} else {
				mb.setBalanceMode(MenuBalance.BALANCE_MODE_BY_AUTO);
			}
			mb.save();

			return mb;
		} else {
			MenuBalance menuBalance = menuBalances.iterator().next();
			menuBalance.setBalanceNum(number);
			menuBalance.setCalMode(mode);
			if (NumberUtils.isZero(number)) {
				menuBalance.setBalanceMode(MenuBalance.BALANCE_MODE_BY_HANDLER);
			} else {
				menuBalance.setBalanceMode(MenuBalance.BALANCE_MODE_BY_AUTO);
			}
			menuBalance.save();
			return menuBalance;
		}
	}

	@Override
	public List<MenuBalance> getAllMenuBalances() {
		QueryBuilder qb = QueryBuilder.newInstance();
		// Uses the same filter as clearAll, so it returns exactly the rows that clearAll would
		// clear.
		qb.addSql("(BALANCEMODE=2 or (BALANCENUM<0.00001 and BALANCENUM>-0.00001))");
		return baseService.query(MenuBalance.class, qb);
	}

}
