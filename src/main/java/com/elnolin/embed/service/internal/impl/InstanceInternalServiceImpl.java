/*
 * Completes an Instance from cached menu data, stored book-menu and order rows, and menu-time
 * prices. fillInstanceAll and fillBookInstanceAll first copy the basic menu fields, then run the
 * spec, buy-number, make and produce-plan steps on the same object. The fill step must come first
 * because the later steps read the menu id and category it sets. Every step changes the instance
 * in place and saves nothing itself. Menu, category, make and spec data come from ICacheService,
 * while plans, book menus, orders and time prices are queried through IBaseService.
 */
package com.elnolin.embed.service.internal.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.BookMenu;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.menu.bo.MenuTimePrice;
import com.elnolin.eatery.system.bo.SpecDetail;
import com.elnolin.eatery.vo.MakeVO;
import com.elnolin.eatery.vo.SpecDetailVO;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.service.internal.IInstanceInternalService;
import com.elnolin.embed.util.Assert;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class InstanceInternalServiceImpl implements IInstanceInternalService {

	private IBaseService baseService;
	private ICacheService cacheService;

	public InstanceInternalServiceImpl(IBaseService baseService,
			ICacheService cacheService) {
		this.baseService = baseService;
		this.cacheService = cacheService;
	}

	/**
	 * Returns the first plan stored for the id and type (menu or category), or null when none
	 * exists.
	 */
	private MenuProducePlan getMenuProducePlan(String menuOrKindId, Short type) {
		QueryBuilder qb = QueryBuilder.newInstance();
		qb.eq("MENUORKINDID", menuOrKindId);
		qb.eq("TYPE", type);
		List<MenuProducePlan> menuProducePlans = baseService.query(
				MenuProducePlan.class, qb);
		if (menuProducePlans != null && !menuProducePlans.isEmpty()) {
			return menuProducePlans.iterator().next();
		}
		return null;
	}

	/**
	 * Sets the account fields from the menu's two-account flags. The buy-number-changed flag
	 * starts as TRUE. It turns FALSE, taking the account unit from the menu, only for a
	 * two-account menu that is not included. For a two-account menu, an existing account number is
	 * kept and a null one is copied from num. For any other menu, the account number always equals
	 * num and the account unit is cleared.
	 */
	public void updateInstanceBuyNumber(Instance instance) {
		Assert.notNull(instance, "菜肴不能为空!");
		Assert.hasLength(instance.getMenuId(),
				"菜肴ID不能为空!");
		Menu menu = this.cacheService.getMenuById(instance.getMenuId());
		instance.setIsBuyNumberChanged(Base.TRUE);
		if (!Base.TRUE.equals(menu.getIsInclude())
				&& Base.TRUE.equals(menu.getIsTwoAccount())) {
			instance.setIsBuyNumberChanged(Base.FALSE);
			instance.setAccountUnit(menu.getAccount());
		}
		if (Base.TRUE.equals(menu.getIsTwoAccount())) {
			if (instance.getAccountNum() == null) {
				instance.setAccountNum(instance.getNum());
			}
		} else {
			instance.setAccountNum(instance.getNum());
			instance.setAccountUnit(null);
		}
	}

	/**
	 * 补全做法
	 */
	@Override
	public void updateInstanceMake(Instance instance) {
		Assert.notNull(instance, "菜肴不能为空!");
		Assert.hasLength(instance.getMenuId(),
				"菜肴ID不能为空!");

		// Trimming to empty means a null or whitespace make id falls through to the default
		// pricing at the end.
		instance.setMakeId(StringUtils.trimToEmpty(instance.getMakeId()));
		instance.setMakeName(StringUtils.trimToEmpty(instance.getMakeName()));
		if (StringUtils.isNotBlank(instance.getMakeId())) {
			List<MakeVO> makeVOs = this.cacheService.getMakeVO(instance
					.getMenuId());
			if (makeVOs != null && !makeVOs.isEmpty()) {
				for (Iterator<MakeVO> iterator = makeVOs.iterator(); iterator
						.hasNext();) {
					MakeVO makeVO = iterator.next();
					// The first matching make copies its name, price and price mode from the cache
					// and returns, which skips the defaults below.
					if (makeVO.getMake().getId().equals(instance.getMakeId())) {
						Make make = makeVO.getMake();
						MenuMake menuMake = makeVO.getMenuMake();
						instance.setMakeName(make.getName());
						instance.setMakePrice(menuMake.getMakePrice());
						instance.setMakePriceMode(menuMake.getMakePriceMode());
						return;
					}
				}
			}
		}
		// Reached for a blank id, no makes for the menu, or no match: the make then costs 0.0 in
		// the total mode, and the trimmed make name is kept.
		instance.setMakePrice(0.0);
		instance.setMakePriceMode(MenuMake.MAKEPRICE_TOTAL);
	}

	@Override
	public void updateInstanceProducePlan(Instance instance) {
		MenuProducePlan menuProducePlan = this.getMenuProducePlan(
				instance.getMenuId(), MenuProducePlan.TYPE_MENU);
		// Walks up the category tree: when the menu has no usable plan, it tries the category,
		// then that category's parent, and so on. The walk stops at a plan with a non-blank id, at
		// a null id from an unknown category, or at "0", which the fill methods store for a menu
		// without a category. Example: the menu has none, category A has none, and A's parent B
		// has plan P, so the result is P.
		String kindMenuId = instance.getKindMenuId();
		// 菜肴没有出品计划时，逐级向上查找分类的出品计划
		while ((menuProducePlan == null || StringUtils.isBlank(menuProducePlan
				.getProdPlanId()))
				&& kindMenuId != null
				&& !"0".equals(kindMenuId)) {
			menuProducePlan = this.getMenuProducePlan(
					kindMenuId, MenuProducePlan.TYPE_KIND);
			if (menuProducePlan == null
					|| StringUtils.isBlank(menuProducePlan.getProdPlanId())) {
				KindMenu kindMenu = this.cacheService.getKindMenuById(kindMenuId);
				// An unknown category yields null, which ends the loop on its next check.
				kindMenuId = (kindMenu == null ? null : kindMenu.getParentId());
			}
		}
		// A plan found with a blank id still supplies that blank id; the id is null only when no
		// plan was found at all.
		instance.setProdPlanId(menuProducePlan == null ? null
				: menuProducePlan.getProdPlanId());
	}

	@Override
	public void updateInstanceSpec(Instance instance) {
		Assert.notNull(instance, "菜肴不能为空!");
		Assert.hasLength(instance.getMenuId(),
				"菜肴ID不能为空!");
		// A blank spec id resets the spec to no name, a 0.0 price and the add price mode; an id
		// with no matching entry leaves all spec fields unchanged.
		if (StringUtils.isNotBlank(instance.getSpecDetailId())) {
			List<SpecDetailVO> specDetailVOs = this.cacheService
					.getSpecDetailVO(instance.getMenuId());
			if (specDetailVOs != null && !specDetailVOs.isEmpty()) {
				for (Iterator<SpecDetailVO> iterator = specDetailVOs.iterator(); iterator
						.hasNext();) {
					SpecDetailVO specDetailVO = iterator.next();
					if (specDetailVO.getSpecDetail().getId()
							.equals(instance.getSpecDetailId())) {
						MenuSpecDetail menuSpecDetail = specDetailVO
								.getMenuSpecDetail();
						instance.setSpecDetailPrice(menuSpecDetail
								.getPriceScale());
						instance.setSpecPriceMode(menuSpecDetail.getPriceMode());
						// Runs only after both spec price fields hold the matching entry's values.
						instance.updatePrice();
						instance.setSpecDetailName(specDetailVO.getSpecDetail()
								.getName());
						return;
					}
				}
			}
		} else {
			instance.setSpecDetailName(null);
			instance.setSpecDetailPrice(0.0);
			instance.setSpecPriceMode(SpecDetail.PRICE_MODE_ADD);
		}
	}

	@Override
	public void fillBookInstance(Instance instance, String bookMenuId) {
		// The book menu is read from storage and its menu from the cache; the menu id comes from
		// the book menu, not from the instance.
		BookMenu bookMenu = this.baseService.get(BookMenu.class, bookMenuId);
		Menu menu = this.cacheService.getMenuById(bookMenu.getMenuId());
		instance.setMenuId(bookMenu.getMenuId());
		// A missing category is stored as "0", the value that stops the produce-plan walk.
		instance.setKindMenuId(menu.getKindMenuId() == null ? "0"
				: menu.getKindMenuId());
		instance.setIsBackAuth(menu.getIsBackAuth());
		instance.setName(menu.getName());
		instance.setUnit(menu.getBuyAccount());
		instance.setIsRatio(bookMenu.getIsRatio());
		instance.setBookMenuId(bookMenu.getId());
		// The displayed and original prices both start at the book menu's show price; the member
		// price also comes from the book menu.
		instance.setPrice(bookMenu.getShowPrice());
		instance.setMemberPrice(bookMenu.getMemberPrice());
		instance.setOriginalPrice(bookMenu.getShowPrice());
		instance.setKindBookMenuId(bookMenu.getKindBookMenuId());
		instance.setTaste(StringUtils.trimToEmpty(instance.getTaste()));
	}

	@Override
	public void fillBookInstanceAll(Instance instance) {
		// The fill step must run before the spec step, which asserts the menu id that
		// fillBookInstance sets.
		Assert.hasLength(instance.getBookMenuId(),
				"菜肴ID不能为空！");
		this.fillBookInstance(instance, instance.getBookMenuId());
		this.updateInstanceSpec(instance);
		this.updateInstanceBuyNumber(instance);
		this.updateInstanceMake(instance);
		this.updateInstanceProducePlan(instance);
	}

	@Override
	public Order updateInstanceWait(Instance instance) {
		// Copies the order's wait flag only when the instance has none, and its worker only when
		// the instance's worker is blank, so values already set on the item are kept.
		Order order = this.baseService.get(Order.class, instance.getOrderId());
		if (instance.getIsWait() == null) {
			instance.setIsWait(order.getIsWait());
		}
		if (StringUtils.isBlank(instance.getWorkerId())) {
			instance.setWorkerId(order.getWorkerId());
		}
		return order;
	}

	public void fillInstance(Instance instance) {
		Menu menu = this.cacheService.getMenuById(instance.getMenuId());
		// The order is loaded only for its menu time, which can override the price.
		Order order = this.baseService.get(Order.class, instance.getOrderId());
		instance.setKindMenuId(menu.getKindMenuId() == null ? "0"
				: menu.getKindMenuId());
		instance.setName(menu.getName());
		instance.setUnit(menu.getBuyAccount());
		instance.setIsRatio(menu.getIsRatio());
		instance.setIsBackAuth(menu.getIsBackAuth());
		// Book-menu links are cleared here and at the kind book menu below, so an item filled from
		// the plain menu has no book-menu ties.
		instance.setBookMenuId(null);

		Double price = menu.getShowPrice();
		// When the order has a menu time, the first MenuTimePrice for this menu and time replaces
		// the show price and the ratio flag. For example, a show price of 30 and a time price of
		// 25 give a price and original price of 25. Without a match, the show price and the menu's
		// ratio flag stay.
		if (StringUtils.isNotBlank(order.getMenuTimeId())) {
			QueryBuilder qb = QueryBuilder.newInstance();
			qb.eq("MENUID", menu.getId());
			qb.eq("MENUTIMEID", order.getMenuTimeId());
			List<MenuTimePrice> menuTimePrices = this.baseService.query(
					MenuTimePrice.class, qb);
			if (menuTimePrices != null && !menuTimePrices.isEmpty()) {
				MenuTimePrice menuTimePrice = menuTimePrices.iterator().next();
				price = menuTimePrice.getPrice();
				instance.setIsRatio(menuTimePrice.getIsRatio());
			}
		}

		instance.setPrice(price);
		instance.setOriginalPrice(price);
		instance.setKindBookMenuId(null);
		instance.setMemberPrice(menu.getMemberPrice());
		instance.setTaste(StringUtils.trimToEmpty(instance.getTaste()));
	}

	@Override
	public void fillInstanceAll(Instance instance) {
		// Runs the same chain as fillBookInstanceAll, but prices the item from the menu and any
		// menu-time price instead of from a book menu.
		Assert.hasLength(instance.getMenuId(),
				"菜肴ID不能为空！");
		this.fillInstance(instance);
		this.updateInstanceSpec(instance);
		this.updateInstanceBuyNumber(instance);
		this.updateInstanceMake(instance);
		this.updateInstanceProducePlan(instance);
	}
}
