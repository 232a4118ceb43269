/*
 * Read-only look-ups that a client calls to fill its caches. Most methods build a QueryBuilder
 * from the injected factory, keep rows whose ISVALID equals Base.TRUE, and pass the builder to
 * IBaseDAO. Users, actions, configuration values, shortcuts, dish pages and orders come from the
 * dedicated DAOs instead. The private valid() helper is the shared path for plain entity lists and
 * can sort them by SORTCODE. The permission-aware lists (discount plans and actions) first load
 * the User and return everything when it is a super user. The order, seat-status, bill and notice
 * snapshots pair their rows with a millisecond timestamp taken before the query runs.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.Book;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Language;
import com.elnolin.eatery.menu.bo.MakeLanguage;
import com.elnolin.eatery.menu.bo.MenuLanguage;
import com.elnolin.eatery.menu.bo.MenuTimePrice;
import com.elnolin.eatery.palm.bo.Palm;
import com.elnolin.eatery.produce.bo.Device;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ISystemLoadService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.IOrderDAO;
import com.elnolin.eatery.server.dao.IShowMenuDAO;
import com.elnolin.eatery.server.dao.ISystemDAO;
import com.elnolin.eatery.server.vo.MsgNotifyList;
import com.elnolin.eatery.server.vo.SeatStatuses;
import com.elnolin.eatery.server.vo.TotalPayList;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.system.bo.Taste;
import com.elnolin.eatery.system.bo.UserDiscountPlan;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.view.bo.BookShowMenuParams;
import com.elnolin.eatery.view.bo.ConfigValue;
import com.elnolin.eatery.view.bo.ShortcutVO;
import com.elnolin.eatery.view.bo.ShowMenuVO;
import com.elnolin.eatery.view.bo.SuitShowMenuParams;
import com.elnolin.eatery.security.bo.UserExtraAction;
import com.elnolin.eatery.view.bo.UserExtraValue;
import com.elnolin.eatery.vo.Lang;
import com.elnolin.eatery.vo.ShopOrders;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.eatery.work.bo.MsgNotify;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.eatery.work.bo.SeatStatus;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.eatery.work.bo.UserArea;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 为客户端加载数据: the valid rows a front end loads at start (areas, seats, books, plans, users
 * and their rights, dishes by page) and the current orders, seat statuses, bills and notices.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class SystemLoadServiceImpl implements ISystemLoadService {

	/**
	 * Each DAO and the factory are required: with required = true, Spring fails to create the
	 * service when a matching bean is absent, so no method sees a null collaborator.
	 */
	@Autowired(required = true)
	private IBaseDAO baseDAO;

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	private ISystemDAO systemDAO;

	@Autowired(required = true)
	private IShowMenuDAO showMenuDAO;

	@Autowired(required = true)
	private IOrderDAO orderDAO;

	/**
	 * The valid rows, by sort code when the entity has one.
	 */
	private <T> List<T> valid(Class<T> clazz, boolean sorted) {
		// Most list methods below share this path. It keeps rows whose ISVALID equals Base.TRUE
		// and, when sorted is true, orders them ascending by SORTCODE; unsorted lists keep
		// whatever order the DAO returns.
		QueryBuilder<T> qb = queryBuilderFactory.createQueryBuilder(clazz);
		qb.eq("ISVALID", Base.TRUE);
		if (sorted) {
			qb.orderByAsc("SORTCODE");
		}
		return baseDAO.query(clazz, qb);
	}

	@Override
	public List<Palm> getPalms() {
		return valid(Palm.class, false);
	}

	@Override
	public List<Device> getDevices() {
		return valid(Device.class, false);
	}

	@Override
	public List<Area> getAllAreas() {
		return valid(Area.class, true);
	}

	@Override
	public List<UserArea> getUserAreas(String userId) {
		// Unlike valid(), this is scoped to one user and unsorted; userId goes to the builder as
		// given.
		QueryBuilder<UserArea> qb = queryBuilderFactory.createQueryBuilder(UserArea.class);
		qb.eq("USERID", userId);
		qb.eq("ISVALID", Base.TRUE);
		return baseDAO.query(UserArea.class, qb);
	}

	@Override
	public List<Seat> getAllSeats() {
		return valid(Seat.class, true);
	}

	@Override
	public List<Book> getBooks() {
		return valid(Book.class, false);
	}

	@Override
	public List<FeePlan> getFeePlans() {
		return valid(FeePlan.class, false);
	}

	@Override
	public List<ProducePlan> getProducePlans() {
		return valid(ProducePlan.class, false);
	}

	/**
	 * The plans the user may apply: those needing no authority and those granted to the user (all
	 * for a super user).
	 */
	@Override
	public List<DiscountPlan> getUserDiscountPlans(String userId) {
		// Starts from every valid plan in SORTCODE order; the result keeps that order because the
		// filter only drops entries.
		List<DiscountPlan> plans = valid(DiscountPlan.class, true);
		// An empty id skips the database read, so it is handled like an unknown user.
		User user = StringUtil.isEmpty(userId) ? null : baseDAO.get(User.class, userId);
		if (user != null && Base.TRUE.equals(user.getIsSupper())) {
			return plans;
		}
		// Holds the ids of plans granted through valid UserDiscountPlan rows. It stays empty for
		// an unknown user, who then gets only the plans that need no authority.
		Set<String> granted = new HashSet<String>();
		if (user != null) {
			QueryBuilder<UserDiscountPlan> qb = queryBuilderFactory.createQueryBuilder(UserDiscountPlan.class);
			qb.eq("USERID", userId);
			qb.eq("ISVALID", Base.TRUE);
			for (UserDiscountPlan userPlan : baseDAO.query(UserDiscountPlan.class, qb)) {
				granted.add(userPlan.getDiscountPlanId());
			}
		}
		List<DiscountPlan> result = new ArrayList<DiscountPlan>();
		for (DiscountPlan plan : plans) {
			// A plan passes when it needs no authority or its id was granted. Example: plans A (no
			// authority), B (authority, granted) and C (authority, not granted) give [A, B].
			if (!Base.TRUE.equals(plan.getIsAuthority()) || granted.contains(plan.getId())) {
				result.add(plan);
			}
		}
		return result;
	}

	@Override
	public List<DiscountPlan> getAllDiscountPlans() {
		return valid(DiscountPlan.class, true);
	}

	@Override
	public List<User> getUsers() {
		return systemDAO.getUsers();
	}

	/**
	 * The actions the user may do (all of the system for a super user).
	 */
	@Override
	public List<Action> getUserActions(String userId) {
		// An empty or unknown id gets a new empty list rather than null, so callers can iterate
		// without a check.
		User user = StringUtil.isEmpty(userId) ? null : baseDAO.get(User.class, userId);
		if (user == null) {
			return new ArrayList<Action>();
		}
		// Super users skip the per-user grants and get the DAO's full action list.
		if (Base.TRUE.equals(user.getIsSupper())) {
			return systemDAO.getUserActionsBySupper();
		}
		return systemDAO.queryUserActions(userId);
	}

	@Override
	public List<ConfigValue> getConfigValus() {
		return systemDAO.getConfigValus();
	}

	/**
	 * The values of the user's extra actions (USEREXTRAACTION).
	 */
	@Override
	public List<UserExtraValue> getUserExtraValues(String userId) {
		QueryBuilder<UserExtraAction> qb = queryBuilderFactory.createQueryBuilder(UserExtraAction.class);
		qb.eq("USERID", userId);
		qb.eq("ISVALID", Base.TRUE);
		// Builds one view object per valid UserExtraAction row, copying only the action id and
		// value, with no sorting.
		List<UserExtraValue> values = new ArrayList<UserExtraValue>();
		for (UserExtraAction action : baseDAO.query(UserExtraAction.class, qb)) {
			UserExtraValue value = new UserExtraValue();
			value.setActionId(action.getActionId());
			value.setVal(action.getVal());
			values.add(value);
		}
		return values;
	}

	@Override
	public List<KindMenu> getKindMenus() {
		return valid(KindMenu.class, true);
	}

	@Override
	public List<Taste> getTastes() {
		return valid(Taste.class, true);
	}

	@Override
	public int countMenu() {
		// The empty parameters add no filter of their own; a null count from the DAO is reported
		// as 0.
		Integer count = showMenuDAO.countSuitShowMenus(new SuitShowMenuParams());
		return count == null ? 0 : count.intValue();
	}

	/**
	 * The dishes from row offset (0-based), at most limit of them.
	 */
	@Override
	public List<ShowMenuVO> queryPageMenu(int offset, int limit) {
		SuitShowMenuParams params = new SuitShowMenuParams();
		// Turns the 0-based offset into the DAO's 1-based inclusive row range. Example: offset 20
		// and limit 10 give first 21, end 30 and maxCount 10, which is rows 21 to 30.
		params.setFirst(offset + 1);
		params.setEnd(offset + limit);
		params.setMaxCount(limit);
		return showMenuDAO.querySuitShowMenus(params);
	}

	@Override
	public int countMenuTimePrice() {
		// Uses the same filter as queryPageMenuTimePrices, so the count matches the pages.
		return baseDAO.count(MenuTimePrice.class, validMenuTimePrices());
	}

	@Override
	public List<MenuTimePrice> queryPageMenuTimePrices(int offset, int limit) {
		QueryBuilder<MenuTimePrice> qb = validMenuTimePrices();
		// Ordering by ID keeps pages stable between calls. Here the offset goes to queryForList
		// unchanged, not shifted to 1-based as it is for dishes.
		qb.orderByAsc("ID");
		return baseDAO.queryForList(MenuTimePrice.class, qb, offset, limit);
	}

	private QueryBuilder<MenuTimePrice> validMenuTimePrices() {
		QueryBuilder<MenuTimePrice> qb = queryBuilderFactory.createQueryBuilder(MenuTimePrice.class);
		qb.eq("ISVALID", Base.TRUE);
		return qb;
	}

	/**
	 * The book dishes of the shop (the DAO scopes them to the current entity).
	 */
	@Override
	public int countBookMenu(String shopId) {
		// As in countMenu, a null count becomes 0.
		Integer count = showMenuDAO.countBookShowMenus(new BookShowMenuParams());
		return count == null ? 0 : count.intValue();
	}

	@Override
	public List<ShowMenuVO> queryPageBookMenu(String shopId, int offset, int limit) {
		BookShowMenuParams params = new BookShowMenuParams();
		// Uses the same 1-based range conversion as queryPageMenu: offset 0 and limit 50 give rows
		// 1 to 50.
		params.setFirst(offset + 1);
		params.setEnd(offset + limit);
		params.setMaxCount(limit);
		return showMenuDAO.queryBookShowMenus(params);
	}

	@Override
	public List<MenuLanguage> queryMenuLanguages(String shopId) {
		QueryBuilder<MenuLanguage> qb = queryBuilderFactory.createQueryBuilder(MenuLanguage.class);
		qb.eq("ISVALID", Base.TRUE);
		// An empty shop id drops the entity filter, which returns the valid rows of every entity.
		if (!StringUtil.isEmpty(shopId)) {
			qb.eq("ENTITYID", shopId);
		}
		return baseDAO.query(MenuLanguage.class, qb);
	}

	@Override
	public List<MakeLanguage> queryMakeLanguages(String shopId) {
		QueryBuilder<MakeLanguage> qb = queryBuilderFactory.createQueryBuilder(MakeLanguage.class);
		qb.eq("ISVALID", Base.TRUE);
		// Follows the same rule as queryMenuLanguages: with no shop id there is no entity filter.
		if (!StringUtil.isEmpty(shopId)) {
			qb.eq("ENTITYID", shopId);
		}
		return baseDAO.query(MakeLanguage.class, qb);
	}

	@Override
	public List<Attachment> queryAttachments() {
		return valid(Attachment.class, false);
	}

	/**
	 * The shop's languages as (id, name).
	 */
	@Override
	public List<Lang> getLangs() {
		List<Lang> langs = new ArrayList<Lang>();
		// Keeps the DAO order, because Language is loaded without SORTCODE sorting.
		for (Language language : valid(Language.class, false)) {
			langs.add(new Lang(language.getId(), language.getName()));
		}
		return langs;
	}

	@Override
	public List<ShortcutVO> getShortcutVOs() {
		return systemDAO.getShortcutVOs();
	}

	@Override
	public ShopOrders getCurrentShopOrders() {
		// The timestamp argument is evaluated before the query runs, so it never postdates the
		// order data it comes with.
		return new ShopOrders(System.currentTimeMillis(), orderDAO.queryOrders(null));
	}

	@Override
	public SeatStatuses getCurrentSeatStatus() {
		QueryBuilder<SeatStatus> qb = queryBuilderFactory.createQueryBuilder(SeatStatus.class);
		// Returns every valid seat status, with the timestamp taken before the query as in the
		// order snapshot.
		qb.eq("ISVALID", Base.TRUE);
		return new SeatStatuses(System.currentTimeMillis(), baseDAO.query(SeatStatus.class, qb));
	}

	/**
	 * The open bills.
	 */
	@Override
	public TotalPayList getTotalPayList() {
		QueryBuilder<TotalPay> qb = queryBuilderFactory.createQueryBuilder(TotalPay.class);
		qb.eq("ISVALID", Base.TRUE);
		// Keeps only bills in TotalPay.STATUS_COMMON, oldest first by CREATETIME.
		qb.eq("STATUS", TotalPay.STATUS_COMMON);
		qb.orderByAsc("CREATETIME");
		return new TotalPayList(System.currentTimeMillis(), baseDAO.query(TotalPay.class, qb));
	}

	@Override
	public ShopOrders getShopOrderByOrderId(String orderId) {
		List<Order> orders = new ArrayList<Order>();
		// An empty or unknown id yields a snapshot with an empty list, never a null result.
		Order order = StringUtil.isEmpty(orderId) ? null : baseDAO.get(Order.class, orderId);
		if (order != null) {
			orders.add(order);
		}
		return new ShopOrders(System.currentTimeMillis(), orders);
	}

	/**
	 * The notices not yet handled (status 1), newest first.
	 */
	@Override
	public MsgNotifyList getMsgNotifyList() {
		QueryBuilder<MsgNotify> qb = queryBuilderFactory.createQueryBuilder(MsgNotify.class);
		qb.eq("ISVALID", Base.TRUE);
		qb.eq("STATUS", Integer.valueOf(1));
		qb.orderByDesc("CREATETIME");
		// The timestamp is taken before the notice query, as in the other snapshots.
		return new MsgNotifyList(System.currentTimeMillis(), baseDAO.query(MsgNotify.class, qb));
	}
}
