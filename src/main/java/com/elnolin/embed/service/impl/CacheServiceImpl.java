/*
 * Each call queries the local database through IBaseService, using the private helpers valid and
 * validBy, which add the ISVALID = TRUE filter and an optional ascending SORTCODE order. Linked
 * data (kind tastes, menu specs, menu makes, dictionary items, kind produce plans) is read in two
 * steps: first the valid link rows, then one get per linked id. For tastes, specs and makes, a
 * target that is missing or not valid is dropped. The only state is the two injected services, and
 * only the menu stock goes through the balance cache.
 */
package com.elnolin.embed.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.eatery.menu.bo.MenuKindTaste;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.eatery.menu.bo.MenuTimePrice;
import com.elnolin.eatery.menu.bo.SuitMenuChange;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.pay.bo.KindPayDetailOption;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.produce.bo.PrinterModel;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.system.bo.Spec;
import com.elnolin.eatery.system.bo.SpecDetail;
import com.elnolin.eatery.system.bo.Taste;
import com.elnolin.eatery.vo.MakeVO;
import com.elnolin.eatery.vo.SpecDetailVO;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.embed.cash.cache.IMenuBalanceCacheService;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.kitchen.bo.Pantry;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop's master data as the services read it (menus, seats, pay kinds, printers, users ...).
 * Rows are read from the local database at each call, so data stored by a sync is seen at once;
 * only the dish stock (MenuBalance) is held in memory, by IMenuBalanceCacheService. Lists hold the
 * valid rows, by sort code where the table has one; lookups by id return the row as it is.
 */
public class CacheServiceImpl implements ICacheService {

	/** 口味字典的编码 */
	private static final String TASTE_DIC_CODE = "TASTE";

	/**
	 * Ordering is added only when validBy gets sorted = true, so the lists fetched with false
	 * (users, fee plans, menu times, printers, produce plans, shop rows, menu time prices) come
	 * back in whatever order the query yields.
	 */
	private static final String SORTCODE = "SORTCODE";

	private IBaseService baseService;

	private IMenuBalanceCacheService menuBalanceCacheService;

	public CacheServiceImpl(IBaseService baseService, IMenuBalanceCacheService menuBalanceCacheService) {
		this.baseService = baseService;
		this.menuBalanceCacheService = menuBalanceCacheService;
	}

	@Override
	public void refreshMenuBalanceDataCache() {
		// Only the stock cache needs a refresh; every other method here re-reads the database on
		// each call.
		menuBalanceCacheService.refreshMenuBalanceDataCache();
	}

	/**
	 * Kind menus of the root level (no parent, or parent "0").
	 */
	@Override
	public List<KindMenu> getParentKindMenu() {
		QueryBuilder<KindMenu> qb = QueryBuilder.newInstance();
		// The first criteria group matches a null PARENTID and newCriteria opens the second group
		// for "0". ISVALID is repeated so each alternative carries it, and the sort below applies
		// to the combined result.
		qb.isNull("PARENTID").eq(Base.ISVALID, Base.TRUE);
		qb.newCriteria().eq("PARENTID", "0").eq(Base.ISVALID, Base.TRUE);
		qb.orderByAsc(SORTCODE);
		return baseService.query(KindMenu.class, qb);
	}

	@Override
	public List<KindMenu> getKindMenuByParentId(String parentId) {
		return validBy(KindMenu.class, "PARENTID", parentId, true);
	}

	@Override
	public List<Menu> getMenuByKindMenuId(String kindMenuId) {
		return validBy(Menu.class, "KINDMENUID", kindMenuId, true);
	}

	@Override
	public List<Menu> getAllMenus() {
		return valid(Menu.class, true);
	}

	@Override
	public Menu getMenuById(String menuId) {
		return baseService.get(Menu.class, menuId);
	}

	@Override
	public KindMenu getKindMenuById(String kindMenuId) {
		return baseService.get(KindMenu.class, kindMenuId);
	}

	@Override
	public Seat getSeatById(String id) {
		return baseService.get(Seat.class, id);
	}

	@Override
	public List<Spec> getSpecData() {
		return valid(Spec.class, true);
	}

	@Override
	public List<Taste> getTasteData() {
		return valid(Taste.class, true);
	}

	/**
	 * The tastes linked to the kind menu (MENUKINDTASTE), in the link's sort order.
	 */
	@Override
	public List<Taste> getTasteByKindMenuId(String kindMenuId) {
		List<Taste> tastes = new ArrayList<Taste>();
		// Links come in their SORTCODE order, so the result keeps that order. A link to a deleted
		// or invalid taste is skipped rather than added as null, and two links to one taste add it
		// twice.
		for (MenuKindTaste link : validBy(MenuKindTaste.class, "KINDMENUID", kindMenuId, true)) {
			Taste taste = baseService.get(Taste.class, link.getTasteId());
			if (taste != null && Base.TRUE.equals(taste.getIsValid())) {
				tastes.add(taste);
			}
		}
		return tastes;
	}

	/**
	 * The specs the menu is sold in: each MENUSPECDETAIL of the menu with its SPECDETAIL.
	 */
	@Override
	public List<SpecDetailVO> getSpecDetailVO(String menuId) {
		List<SpecDetailVO> list = new ArrayList<SpecDetailVO>();
		// Each kept MENUSPECDETAIL is paired with its SpecDetail in one VO. For example, a menu
		// with three links, one of them pointing to an invalid SpecDetail, yields two VOs.
		for (MenuSpecDetail menuSpecDetail : validBy(MenuSpecDetail.class, "MENUID", menuId, true)) {
			SpecDetail specDetail = baseService.get(SpecDetail.class, menuSpecDetail.getSpecItemId());
			if (specDetail != null && Base.TRUE.equals(specDetail.getIsValid())) {
				list.add(new SpecDetailVO(specDetail, menuSpecDetail));
			}
		}
		return list;
	}

	/**
	 * The makes of the menu: each MENUMAKE of the menu with its MAKE.
	 */
	@Override
	public List<MakeVO> getMakeVO(String menuId) {
		List<MakeVO> list = new ArrayList<MakeVO>();
		// Same two-step join as the specs, pairing each MENUMAKE link with its valid Make.
		for (MenuMake menuMake : validBy(MenuMake.class, "MENUID", menuId, true)) {
			Make make = baseService.get(Make.class, menuMake.getMakeId());
			if (make != null && Base.TRUE.equals(make.getIsValid())) {
				list.add(new MakeVO(make, menuMake));
			}
		}
		return list;
	}

	@Override
	public List<KindPay> getKindPayList() {
		return valid(KindPay.class, true);
	}

	@Override
	public KindPay getKindPayById(String id) {
		return baseService.get(KindPay.class, id);
	}

	@Override
	public List<KindPayDetail> getKindPayDetailsByKindPayId(String kindPayId) {
		return validBy(KindPayDetail.class, "KINDPAYID", kindPayId, true);
	}

	@Override
	public List<KindPayDetailOption> getKindPayDetailOptionByKindPayDetailId(String detailId) {
		return validBy(KindPayDetailOption.class, "KINDPAYDETAILID", detailId, true);
	}

	@Override
	public KindPayDetailOption getKindPayDetailOptionById(String id) {
		return baseService.get(KindPayDetailOption.class, id);
	}

	@Override
	public List<Area> getAreaData() {
		return valid(Area.class, true);
	}

	@Override
	public Area getAreaById(String id) {
		return baseService.get(Area.class, id);
	}

	@Override
	public List<Seat> getSeatsByAreaId(String areaId) {
		return validBy(Seat.class, "AREAID", areaId, true);
	}

	@Override
	public User getUserById(String userId) {
		return baseService.get(User.class, userId);
	}

	@Override
	public List<User> getUserList() {
		return valid(User.class, false);
	}

	@Override
	public List<KindMenu> getAllKindMenus() {
		return valid(KindMenu.class, true);
	}

	@Override
	public MenuBalance getMenuBalanceByMenuId(String menuId) {
		// Read from the balance cache, not the database like the rest of this class.
		return menuBalanceCacheService.getMenuBalanceByMenuId(menuId);
	}

	/**
	 * The valid items of the dictionary (DIC) with the code, by sort code; empty when there is no
	 * such dictionary.
	 */
	@Override
	public List<DicItem> getReasonsByCode(String reasonCode) {
		// Dictionaries are not sorted, so if several valid dictionaries share one code, only the
		// first row the query returns is used.
		List<Dic> dics = validBy(Dic.class, "CODE", reasonCode, false);
		if (dics.isEmpty()) {
			return new ArrayList<DicItem>();
		}
		// Only items of that one dictionary are returned, ordered by SORTCODE.
		return validBy(DicItem.class, "DICID", dics.get(0).getId(), true);
	}

	@Override
	public List<SuitMenuChange> getChangeMenuBySuitMenuDetailId(String suitMenuDetailId) {
		return validBy(SuitMenuChange.class, "SUITMENUDETAILID", suitMenuDetailId, true);
	}

	@Override
	public List<SuitMenuDetail> getSuitMenuDetailsBySuitMenuId(String suitMenuId) {
		return validBy(SuitMenuDetail.class, "SUITMENUID", suitMenuId, true);
	}

	@Override
	public List<FeePlan> getFeePlans() {
		return valid(FeePlan.class, false);
	}

	@Override
	public List<MenuTime> getMenuTimes() {
		return valid(MenuTime.class, false);
	}

	@Override
	public MenuTime getMenuTimeById(String id) {
		return baseService.get(MenuTime.class, id);
	}

	@Override
	public FeePlan getFeePlanById(String feePlanId) {
		return baseService.get(FeePlan.class, feePlanId);
	}

	@Override
	public List<DicItem> getTastes() {
		// These are dictionary items under the TASTE code, not Taste rows. getTasteData and
		// getTasteByKindMenuId read the Taste table instead.
		return getReasonsByCode(TASTE_DIC_CODE);
	}

	@Override
	public List<ProducePlan> getProducePlans() {
		return valid(ProducePlan.class, false);
	}

	@Override
	public ProducePlan getProducePlanById(String id) {
		return baseService.get(ProducePlan.class, id);
	}

	@Override
	public Pantry getPantryById(String id) {
		return baseService.get(Pantry.class, id);
	}

	@Override
	public Printer getPrinterById(String id) {
		return baseService.get(Printer.class, id);
	}

	@Override
	public List<Printer> getAllPrinters() {
		return valid(Printer.class, false);
	}

	@Override
	public PrinterModel getPrinterModelById(String id) {
		return baseService.get(PrinterModel.class, id);
	}

	@Override
	public List<Seat> getAllSeats() {
		return valid(Seat.class, true);
	}

	/**
	 * The produce plan set for the kind menu (MENUPRODUCEPLAN of type kind), null when none.
	 */
	@Override
	public ProducePlan getProducePlanByKindMenuId(String kindMenuId) {
		QueryBuilder<MenuProducePlan> qb = QueryBuilder.newInstance();
		// TYPE limits the match to kind-level plans. If several valid links match, the first one
		// returned wins.
		qb.eq("MENUORKINDID", kindMenuId).eq("TYPE", MenuProducePlan.TYPE_KIND).eq(Base.ISVALID, Base.TRUE);
		List<MenuProducePlan> plans = baseService.query(MenuProducePlan.class, qb);
		// The plan itself goes through getProducePlanById, which has no validity filter. The
		// result can still be null when the linked plan row is missing.
		return plans.isEmpty() ? null : getProducePlanById(plans.get(0).getProdPlanId());
	}

	/**
	 * The shop this device serves (the one valid SHOP row), null before the first sync.
	 */
	@Override
	public Shop getCurrentShop() {
		List<Shop> shops = valid(Shop.class, false);
		// The valid rows are fetched unsorted and the first is taken, so this relies on a single
		// valid shop row.
		return shops.isEmpty() ? null : shops.get(0);
	}

	@Override
	public ShopDetail getCurrentShopDetail() {
		List<ShopDetail> details = valid(ShopDetail.class, false);
		return details.isEmpty() ? null : details.get(0);
	}

	/**
	 * Menu id to price of the menu time.
	 */
	@Override
	public Map<String, Double> getMenuTimePriceMapByMenuTimeId(String menuTimeId) {
		Map<String, Double> prices = new HashMap<String, Double>();
		for (MenuTimePrice price : validBy(MenuTimePrice.class, "MENUTIMEID", menuTimeId, false)) {
			// A later row for the same menu overwrites an earlier one. For example, rows for menu
			// A priced 10.0 then 12.0 leave 12.0. A menu with no row is absent, so get on the map
			// returns null for it.
			prices.put(price.getMenuId(), price.getPrice());
		}
		return prices;
	}

	private <T> List<T> valid(Class<T> clazz, boolean sorted) {
		// A null column tells validBy to skip the equality filter, so every valid row of the table
		// is returned.
		return validBy(clazz, null, null, sorted);
	}

	/**
	 * The valid rows whose column equals value (all valid rows without column).
	 */
	private <T> List<T> validBy(Class<T> clazz, String column, Object value, boolean sorted) {
		QueryBuilder<T> qb = QueryBuilder.newInstance();
		if (column != null) {
			// column is a raw database column name such as MENUID or KINDMENUID, and value is
			// compared as given.
			qb.eq(column, value);
		}
		// Added to every query this class builds through the helpers, so rows whose ISVALID is not
		// TRUE never reach these lists.
		qb.eq(Base.ISVALID, Base.TRUE);
		if (sorted) {
			qb.orderByAsc(SORTCODE);
		}
		// Callers here call isEmpty and iterate on the result directly, so they rely on query
		// returning a list rather than null.
		return baseService.query(clazz, qb);
	}
}
