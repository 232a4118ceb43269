/*
 * Implements the dine-in reservation service. It lists and filters reserves and waiting orders,
 * saves a reserve together with its per-table ReserveOrder rows, and stores ordered dishes as
 * ReserveInstance rows. It also turns an online waiting order into a reserve, or cancels and
 * refuses one. The class-level transaction is read-only, so each public method that writes
 * declares readOnly = false itself, and a new write method needs the same annotation. saveReserve,
 * updateReserve and agreeCreateReserve all end in updateReserveOrders, which matches stored
 * ReserveOrder rows against the requested table ids, splits advance pay and head count across
 * them, and adjusts seat-kind counts through customCardService.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.docking.bo.WaitingInstance;
import com.elnolin.docking.bo.WaitingMessage;
import com.elnolin.docking.bo.WaitingOrder;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.card.server.ICustomCardService;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.id.UUIDGenerator;
import com.elnolin.eatery.menu.bo.BookMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.reserve.bo.Reserve;
import com.elnolin.eatery.reserve.bo.ReserveInstance;
import com.elnolin.eatery.reserve.bo.ReserveOrder;
import com.elnolin.eatery.reserve.bo.ReserveOrderList;
import com.elnolin.eatery.reserve.bo.ReserveSeat;
import com.elnolin.eatery.reserve.bo.Special;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.IReserveMessageService;
import com.elnolin.eatery.server.IReserveOrderService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.IQueryDAO;
import com.elnolin.eatery.server.dao.IReserveDAO;
import com.elnolin.eatery.system.bo.ReserveSet;
import com.elnolin.eatery.system.bo.SpecDetail;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.view.bo.MenuMakeView;
import com.elnolin.eatery.work.bo.MsgNotify;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 预订堂食点菜内容相关接口实现
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class ReserveOrderServiceImpl implements IReserveOrderService {

	/**
	 * Static and shared by every instance; it supplies the ids that saveReserve and
	 * agreeCreateReserve assign before the first save.
	 */
	private static final UUIDGenerator uuidGenerator = new UUIDGenerator();

	/**
	 * Generic persistence used for nearly every get, query, save, update and delete here; queries
	 * are built with queryBuilderFactory.
	 */
	@Autowired(required = true)
	private IBaseDAO baseDAO;

	/**
	 * Used only for the special-offer lookups in listSpecials and getCurrentSpecial.
	 */
	@Autowired(required = true)
	private IQueryDAO queryDAO;
	
	/**
	 * Used only for the custom queries in getreserveOrderByTime and findReserveSeat.
	 */
	@Autowired(required = true)
	private IReserveDAO reserveDAO;

	@Autowired(required = true)
	private IReserveMessageService reserveMessageService; // 预订消息服务

	/**
	 * Creates a fresh criteria builder per entity class; builders are never reused between
	 * queries.
	 */
	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;
	
	/**
	 * Adjusts the remaining count of a reserve seat kind for a date and time slot; callers pass -1
	 * to take a place and 1 to give one back.
	 */
	@Autowired(required = true)
	private ICustomCardService customCardService;

	/**
	 * 查询预订单列表，并填充桌台名称
	 *
	 * @param num            查询关键字（名称、编号、拼音、电话、手机）
	 * @param rangeType      日期范围类型，见getDateRange
	 * @param reserveDateStr 开始日期
	 * @param endDateStr     结束日期
	 * @param status         状态
	 * @return
	 */
	@Override
	public List<Reserve> listReserves(String num,
                                      String rangeType, String reserveDateStr, String endDateStr,
                                      Short status) {
		// Keyword, status and date criteria are each added only when supplied, so passing all
		// nulls returns every reserve ordered by date.
		QueryBuilder queryBuilder = this.queryBuilderFactory
				.createQueryBuilder(Reserve.class);

		// The keyword is matched as a substring against name, code, tel and mobile, and against
		// the upper-cased pinyin spell column, all joined by OR inside one parenthesised clause.
		if (!StringUtil.isEmpty(num)) {
			// 转义单引号，防止SQL注入
			String keyword = num.replace("'", "''");
			queryBuilder
					.addSql("(Name like '%"
							+ keyword
							+ "%' or Code like '%"
							+ keyword
							+ "%' or Spell like Upper('%"
							+ keyword
							+ "%') or Tel like '%"
							+ keyword
							+ "%' or Mobile like '%"
							+ keyword + "%')");
		}
		if (status != null) {
			queryBuilder.eq("STATUS", status);
		}

		Date startDate = null, endDate = null;

		// Only range type "5" uses the caller's date strings; getDateRange computes its own dates
		// for the other types.
		if (rangeType != null && rangeType.equals("5")) {
			startDate = DateUtil.convertString2Date(reserveDateStr);
			endDate = DateUtil.convertString2Date(endDateStr);
		}

		Map<String, Date> rangetMap = getDateRange(rangeType, startDate,
				endDate);
		startDate = rangetMap.get("start");
		endDate = rangetMap.get("end");

		// RESERVEDATE is compared as epoch milliseconds, hence getTime() on both bounds.
		if (startDate != null) {// 起始日期条件
			queryBuilder.ge("RESERVEDATE", startDate.getTime());
		}

		if (endDate != null) {
			queryBuilder.le("RESERVEDATE", endDate.getTime());
		}

		queryBuilder.orderByAsc("RESERVEDATE");
		List<Reserve> reserveList = this.baseDAO.query(Reserve.class,
				queryBuilder);

		// Builds the display seat name of each reserve from its ReserveOrder rows, which costs one
		// extra query per reserve and more per order.
		if (reserveList != null && reserveList.size() > 0) {
			for (int i = 0; i < reserveList.size(); i++) {
				QueryBuilder reserBuilder = this.queryBuilderFactory
						.createQueryBuilder(ReserveOrder.class);
				reserBuilder.eq("RESERVEID", reserveList.get(i).getId());
				List<ReserveOrder> orderList = this.baseDAO.query(
						ReserveOrder.class, reserBuilder);
				StringBuffer seatNames = new StringBuffer();
				if (orderList != null && orderList.size() > 0) {
					for (int j = 0; j < orderList.size(); j++) {
						// An order tied to a concrete table shows the table code; an order without
						// a table falls back to the name of the reserve's seat kind.
						if (StringUtils.isNotBlank(orderList.get(j).getSeatId())) {
							Seat orderSeat = getSeat(orderList.get(j).getSeatId());
							seatNames
									.append(orderSeat == null ? "" : orderSeat
											.getCode()).append(",");
						} else {
							seatNames.append(
									getReserveSeatByReserveId(reserveList.get(i).getId()) == null ? ""
											: getReserveSeatByReserveId(orderList.get(j)
													.getReserveId()).getName())
									.append(",");
						}
					}
				} else {
					// A reserve with no orders at all still gets its seat-kind name, or an empty
					// entry when none resolves.
					seatNames.append(
							getReserveSeatByReserveId(reserveList.get(i).getId()) == null ? ""
									: getReserveSeatByReserveId(
											reserveList.get(i).getId()).getName()).append(
							",");
				}
				// Every branch above appends at least one trailing comma, so cutting the last
				// character is always safe here. For example, two orders on tables A1 and A2 give
				// "A1,A2,", which becomes "A1,A2".
				reserveList.get(i).setSeatName(
						seatNames.toString().substring(0, seatNames.length() - 1));
			}
		}
		return reserveList;
	}

	/**
	 * Returns the first Seat with the given id, or null when none matches.
	 */
	private Seat getSeat(String seatId) {
		QueryBuilder builder = this.queryBuilderFactory
				.createQueryBuilder(Seat.class);
		builder.eq("ID", seatId);
		List<Seat> seats = this.baseDAO.query(Seat.class, builder);
		if (seats == null || seats.isEmpty()) {
			return null;
		}
		return seats.iterator().next();
	}

	/**
	 * 查询待下单信息列表
	 *
	 * @param status    预订类型（按KIND过滤）
	 * @param num       查询关键字（名称、电话、手机）
	 * @param rangeType 日期范围类型，见getDateRange
	 * @return
	 */
	@Override
	public List<WaitingOrder> listWaitingOrders(Short status,
                                                String num, String rangeType, String startDateStr,
                                                String endDateStr) {
		// Same date-range handling as listReserves: type "5" takes the supplied strings, and the
		// other types are computed by getDateRange.
		Date startDate = null, endDate = null;

		if (rangeType != null && rangeType.equals("5")) {
			startDate = DateUtil.convertString2Date(startDateStr);
			endDate = DateUtil.convertString2Date(endDateStr);
		}
		Map<String, Date> rangetMap = getDateRange(rangeType, startDate,
				endDate);
		startDate = rangetMap.get("start");
		endDate = rangetMap.get("end");

		QueryBuilder queryBuilder = this.queryBuilderFactory
				.createQueryBuilder(WaitingOrder.class);

		if (!StringUtil.isEmpty(num)) {
			// 转义单引号，防止SQL注入
			String keyword = num.replace("'", "''");
			queryBuilder
					.addSql("(Name like '%" + keyword + "%'  or Tel like '%"
							+ keyword + "%' or Mobile like '%" + keyword + "%')");
		}
		// The status argument filters on the KIND column, not on STATUS.
		if (status != null) {
			queryBuilder.eq("KIND", status);
		}

		// Always restricts results to rows whose status is 2 or 4 and whose audit status is not
		// AUDIT_STATUS_NO. An order accepted or refused through this service is set to
		// AUDIT_STATUS_NO, so it drops out of this list.
		queryBuilder.addSql("(status=2 or status=4)");
		queryBuilder.ne("AUDITSTATUS", WaitingOrder.AUDIT_STATUS_NO);

		if (startDate != null) {// 起始日期条件
			queryBuilder.ge("RESERVEDATE", startDate.getTime());
		}
		if (endDate != null) {
			queryBuilder.le("RESERVEDATE", endDate.getTime());
		}
		// Newest waiting orders come first, unlike listReserves, which sorts ascending by reserve
		// date.
		queryBuilder.orderByDesc("CREATETIME");

		List<WaitingOrder> orderList = this.baseDAO.query(WaitingOrder.class,
				queryBuilder);
		if (orderList != null && orderList.size() > 0) {
			for (int i = 0; i < orderList.size(); i++) {
				WaitingOrder order = orderList.get(i);
				// When a seat-kind id is present, the seat name comes from that ReserveSeat and
				// stays unset if the lookup finds nothing; otherwise the raw seat code is shown.
				if (StringUtils.isNotBlank(order.getReserveSeatId())) {
					ReserveSeat seat = getReserveSeatById(order.getReserveSeatId());
					if (seat != null) {
						order.setSeatName(seat.getName());
					}
				} else {
					order.setSeatName(order.getSeatCode());
				}
			}
		}
		return orderList;
	}

	/**
	 * 查询预订单关联的点菜明细
	 *
	 * @param preserveId
	 * @return
	 */
	@Override
	public List<ReserveInstance> getReserveInstances(String reserveId) {

		// A blank id returns an empty mutable list rather than querying, so callers can iterate
		// without a null check.
		if (StringUtil.isEmpty(reserveId)) {
			return new ArrayList<ReserveInstance>();
		}
		QueryBuilder builder = this.queryBuilderFactory
				.createQueryBuilder(ReserveInstance.class);
		builder.eq("RESERVEID", reserveId);
		return this.baseDAO.query(ReserveInstance.class, builder);

	}

	// 日期范围类型 null:不限 0:今天起 1:今天 2:明天 3:本周 4:本月 5:自定义
	private static Map<String, Date> getDateRange(String rangeType,
			Date startDate, Date endDate) {
		// Returns an empty map for a null type, so callers get null from both "start" and "end"
		// and add no date criteria.
		Map<String, Date> resultMap = new HashMap<String, Date>();

		if (rangeType == null) {
			return resultMap;
		}
		// Type "0" means from today on: only "start" is put, and no upper bound applies.
		if (rangeType.equals("0")) {
			startDate = DateUtil.getDayStart(new Date());
			resultMap.put("start", startDate);
			return resultMap;
		}
		// Types 1 to 4 pick a start and an end day. Both are then widened to the start and end of
		// their day, so type "1" run at 15:30 covers today from 00:00 through the end of the day.
		if (rangeType.equals("1")) {
			startDate = new Date();
			endDate = new Date();
		} else if (rangeType.equals("2")) {
			startDate = DateUtil.getNextDay();
			endDate = DateUtil.getNextDay();
		} else if (rangeType.equals("3")) {
			startDate = DateUtil.convertString2Date(DateUtil
					.getMondayOFWeek());
			endDate = DateUtil
					.convertString2Date(DateUtil.getEndWeekday());
		} else if (rangeType.equals("4")) {
			startDate = DateUtil.convertString2Date(DateUtil
					.getFirstDayOfMonth());
			endDate = DateUtil.convertString2Date(DateUtil
					.getEndDayOfMonth());
		}

		// Type "5" reaches this point with the caller's parsed dates, which are widened the same
		// way.
		startDate = DateUtil.getDayStart(startDate);
		endDate = DateUtil.getDayEnd(endDate);

		resultMap.put("start", startDate);
		resultMap.put("end", endDate);

		return resultMap;
	}

	@SuppressWarnings("unused")
	@Transactional(readOnly = false)
	@Override
	public void saveReserveInstances(String reserveId,
                                     ReserveInstance[] instances) {
		// Replaces the reserve's dish list entirely: every existing ReserveInstance is deleted
		// with its version, and one fresh row is saved per element of instances.
		Assert.notNull(reserveId, "MULTI_000982");
		List<ReserveInstance> originReserveInstances = this.getReserveInstances(reserveId);
		// 删除原来的关联
		if (originReserveInstances != null) {
			for (ReserveInstance ri : originReserveInstances) {
				this.baseDAO.delete(ReserveInstance.class, ri.getId(),
						ri.getLastVer());
			}
		}
		// 现在要关联的内容
		for (ReserveInstance ri : instances) {

			// A new entity is built instead of saving the incoming one, so ids, versions and
			// prices sent by the caller are ignored. Name, unit and prices are reloaded from the
			// menu data below.
			ReserveInstance item = new ReserveInstance();
			item.setReserveId(reserveId);
			item.setKind(ri.getKind());
			item.setParentId(null);
			item.setPriceMode(ri.getPriceMode());
			item.setMenuId(ri.getMenuId());
			item.setBookMenuId(ri.getBookMenuId());
			item.setAccountNum(ri.getAccountNum());
			item.setNum(ri.getNum());
			item.setMakeId(ri.getMakeId());
			item.setMakeName(ri.getMakeName());
			item.setFee(ri.getFee());
			item.setSpecDetailId(ri.getSpecDetailId());
			item.setTaste(StringUtil.emptyToNull(ri.getTaste()));
			item.setStatus((short) 1);

			Menu menu = null;
			BookMenu menuBook = null;

			// A menu id is required, because name, kind, unit and the default price all come from
			// the Menu record.
			Assert.notNull(item.getMenuId());
			menu = this.baseDAO.get(Menu.class, item.getMenuId());

			if (item.getBookMenuId() != null) {
				menuBook = this.baseDAO.get(BookMenu.class,
						item.getBookMenuId());
			}

			item.setKindMenuId(menu.getKindMenuId());
			item.setName(menu.getName());
			item.setUnit(menu.getBuyAccount());

			// With a book menu, price, ratio flag and kind id come from the BookMenu. Otherwise
			// they come from the Menu. The original price starts equal to the price in both cases.
			if (menuBook == null) {
				item.setIsRatio(menu.getIsRatio());
				item.setPrice(menu.getPrice());
				item.setOriginalPrice(menu.getPrice());
			} else {
				item.setKindBookMenuId(menuBook.getKindBookMenuId());
				item.setIsRatio(menuBook.getIsRatio());
				item.setPrice(menuBook.getPrice());
				item.setOriginalPrice(menuBook.getPrice());
			}

			// For a chosen spec, the first MenuSpecDetail for this menu and spec item supplies the
			// spec price and its mode, and updatePrice is called only then. The spec name is
			// always taken from the SpecDetail record.
			if (!StringUtil.isEmpty(item.getSpecDetailId())) {
				QueryBuilder msDetailBuilder = this.queryBuilderFactory
						.createQueryBuilder(MenuSpecDetail.class);
				msDetailBuilder.eq("MENUID", item.getMenuId());
				msDetailBuilder.eq("SPECITEMID", item.getSpecDetailId());

				SpecDetail specDetail = this.baseDAO.get(SpecDetail.class,
						item.getSpecDetailId());

				List<MenuSpecDetail> menuSpecDetails = this.baseDAO.query(
						MenuSpecDetail.class,
						msDetailBuilder);
				if (menuSpecDetails != null && !menuSpecDetails.isEmpty()) {
					MenuSpecDetail msd = menuSpecDetails
							.iterator().next();
					if (msd != null) {
						item.setSpecDetailPrice(msd.getPriceScale());
						item.setSpecPriceMode(msd.getPriceMode());
						item.updatePrice();
					}
				}
				item.setSpecDetailName(specDetail.getName());
			} else {
				item.setSpecDetailName(null);
				item.setSpecDetailPrice(0.00d);
				item.setSpecPriceMode(SpecDetail.PRICE_MODE_ADD);
			}

			Assert.notNull(item, "MULTI_000616");
			Assert.hasLength(item.getMenuId(), "MULTI_000615");
			Menu menuTemp = this.baseDAO.get(Menu.class, item.getMenuId());

			// 处理双单位
			if (!Base.TRUE.equals(menuTemp.getIsInclude())) {
				if (menuTemp.getIsTwoAccount().equals(Base.TRUE)) {
					item.setAccountUnit(menuTemp.getAccount());
				}
			}
			if (Base.TRUE.equals(menuTemp.getIsTwoAccount())) {
				if (item.getAccountNum() == null) {
					item.setAccountNum(item.getNum());
				}
			} else {
				item.setAccountNum(item.getNum());
				item.setAccountUnit(null);
			}

			// 做法
			item.setMakeId(StringUtil.emptyToNull(item.getMakeId()));
			item.setMakeName(StringUtil.emptyToNull(item.getMakeName()));
			if (!StringUtil.isEmpty(item.getMakeId())) {
				QueryBuilder msDetailBuilder = this.queryBuilderFactory
						.createQueryBuilder(MenuMakeView.class);
				msDetailBuilder.eq("MENUID", item.getMenuId());
				msDetailBuilder.eq("MAKEID", item.getMakeId());
				List<MenuMakeView> menuSpecDetails = this.baseDAO.query(
						MenuMakeView.class,
						msDetailBuilder);
				MenuMakeView msd = null;
				if (menuSpecDetails != null && !menuSpecDetails.isEmpty()) {
					msd = menuSpecDetails
							.iterator().next();
				}
				// A make that matches a MenuMakeView overwrites the caller's make name and
				// supplies its own price and mode. Without a match, or without a make, the price
				// is 0.0 with the total mode.
				if (msd != null) {
					item.setMakeName(msd.getName());
					item.setMakePrice(msd.getMakePrice());
					item.setMakePriceMode(msd.getMakePriceMode());
				} else {
					item.setMakePrice(0.0);
					item.setMakePriceMode(MenuMake.MAKEPRICE_TOTAL);
				}
			} else {
				item.setMakePrice(0.0);
				item.setMakePriceMode(MenuMake.MAKEPRICE_TOTAL);
			}
			// The produce plan has to be resolved after the kind menu id is set above, because the
			// kind-level fallback reads it.
			updateInstanceProducePlan(item);
			this.baseDAO.save(item);
		}
	}
	
	/**
	 * A plan set on the menu itself wins over one set on its kind menu. With neither, the plan id
	 * is cleared. Only the item is changed; nothing is saved here.
	 */
	public void updateInstanceProducePlan(ReserveInstance item) {
		MenuProducePlan plan = this.findProducePlan(item.getMenuId(),
				MenuProducePlan.TYPE_MENU);
		if (plan == null) {
			plan = this.findProducePlan(item.getKindMenuId(),
					MenuProducePlan.TYPE_KIND);
		}

		if (plan == null) {
			item.setProdPlanId(null);
		} else {
			item.setProdPlanId(plan.getProdPlanId());
		}

	}

	/**
	 * Returns the first plan whose menu-or-kind id and type match, or null when none do.
	 */
	private MenuProducePlan findProducePlan(String id, Short type) {
		QueryBuilder builder = this.queryBuilderFactory
				.createQueryBuilder(MenuProducePlan.class);
		builder.eq("MENUORKINDID", id);
		builder.eq("TYPE", type);
		List<MenuProducePlan> plans = this.baseDAO.query(MenuProducePlan.class,
				builder);
		if (plans == null || plans.isEmpty()) {
			return null;
		}
		return plans.iterator().next();
	}
	
	/**
	 * 创建预订订单
	 * 
	 * @param reserve
	 * @param seatArray
	 */
	@Transactional(readOnly = false)
	@Override
	public void saveReserve(Reserve reserve, String[] seatArray) {
		// Builds a new Reserve from defaults plus the fields copyReserveFields takes from the
		// input, so any other input fields are not stored. The confirming and operating user both
		// come from Platform.getCurrentUser.
		Assert.notNull(reserve, "MULTI_000982");
		Reserve reserveTemp = new Reserve();
		reserveTemp.initDefault();
		reserveTemp.setConfirmId(Platform.getCurrentUser());
		copyReserveFields(reserveTemp, reserve);
		// The id is assigned before saving because updateReserveOrders links the ReserveOrder rows
		// through it.
		reserveTemp.setId(uuidGenerator.generate().toString());
		this.baseDAO.save(reserveTemp);
		// The split in updateReserveOrders reads advance pay and status from the saved record,
		// which copyReserveFields does not copy. The seat kind still comes from the input.
		this.updateReserveOrders(reserveTemp, seatArray, reserve.getSeatKindId());
	}

	@Override
	@Transactional(readOnly = false)
	public void updateReserve(Reserve reserve, String[] seatArray) {
		Assert.notNull(reserve, "MULTI_000982");
		// Only the fields copied by copyReserveFields change on the stored reserve. The table
		// links are then reconciled against seatArray.
		Reserve updateReserve = this.baseDAO.get(Reserve.class, reserve.getId());
		// 用传入的信息更新预订单
		this.copyReserveFields(updateReserve, reserve);
		this.baseDAO.update(updateReserve);
		this.updateReserveOrders(updateReserve, seatArray, reserve.getSeatKindId());
	}

	/**
	 * 更新预订单桌台关联
	 * @param reserve
	 * @param tableIds
	 * @param seatKindId
	 */
	private void updateReserveOrders(Reserve reserve, String[] tableIds, String seatKindId) {
		// First deletes stored orders whose table is no longer requested, then creates or updates
		// one order per requested table. With no tables, only the first seatless order is kept; it
		// is matched by identity with what findReserveOrder returns, and any other stored order is
		// deleted.
		List<ReserveOrder> originReserveOrders = this.getReserveOrderList(reserve.getId());
		boolean isExist = false;
		// 当前最新的桌台数据列表，原始的基于这个进行删除
		if (originReserveOrders != null) {
			for (ReserveOrder origin : originReserveOrders) {
				isExist = false;
				String tableId = origin.getSeatId();
				// 传递过来所有的桌台
				if (tableIds != null && tableIds.length > 0) {
					for (int i = 0; i < tableIds.length; i++) {
						if (tableIds[i].equals(tableId)) {
							isExist = true;
							break;
						}
					}
				} else if (origin == findReserveOrder(originReserveOrders, null)) {
					isExist = true;
				}
				if (isExist == false) {// 不在新的桌台中，则删除
					this.baseDAO.delete(ReserveOrder.class, origin.getId(),
							origin.getLastVer());
				}
			}
		}

		// A null advance pay is stored as 0.0 so the subtraction for the last table cannot fail.
		if (tableIds != null && tableIds.length > 0) {
			double total = reserve.getAdvancePay() == null ? 0.0 : reserve.getAdvancePay();
			reserve.setAdvancePay(total);
			// Every table except the last gets the rounded average fee and the integer average of
			// people; the last takes the remainder. With 100.0 paid, 10 people and three tables,
			// the first two get NumberUtils.round(33.33…) and 3 people each, and the last gets 100
			// minus both averages and 10 - 6 = 4 people.
			Double avg = NumberUtils.round(total / tableIds.length);
			int avgCount = reserve.getPeopleNum() / tableIds.length;
			int totalCount = 0;
			double totalSeatFee = 0d;
			for (int i = 0; i < tableIds.length; i++) {

				ReserveOrder reserveOrder = findReserveOrder(
						originReserveOrders, tableIds[i]);

				// The position in tableIds decides which table absorbs the remainder, so
				// reordering the array changes the stored split.
				if (i < tableIds.length - 1) {
					if (reserveOrder == null) {// 原来不存在，则新建
						createReserveOrder(reserve, tableIds[i], avg, avgCount,seatKindId);
						// 处理桌台状态为预留--CUSTOMER_CARD_SEAT
						updateSeatNumbers(reserve,seatKindId,null);
					} else {
						// 处理桌台状态为预留--CUSTOMER_CARD_SEAT
						updateSeatNumbers(reserve,seatKindId,reserveOrder);
						// updateSeatNumbers must run before updateReserveOrder, because it
						// compares the new seat kind with the order's stored one, which
						// updateReserveOrder then overwrites.
						updateReserveOrder(reserve, reserveOrder, avg, avgCount, seatKindId);
					}
					totalSeatFee += avg;
					totalCount += avgCount;

				} else {// 剩下的都给最后一桌
					if (reserveOrder == null) {// 原来不存在，则新建
						createReserveOrder(reserve, tableIds[i],
								(reserve.getAdvancePay() - totalSeatFee),
								(reserve.getPeopleNum() - totalCount), seatKindId);
						// 处理桌台状态为预留--CUSTOMER_CARD_SEAT
						updateSeatNumbers(reserve,seatKindId,null);
					} else {
						// 处理桌台状态为预留--CUSTOMER_CARD_SEAT
						updateSeatNumbers(reserve,seatKindId,reserveOrder);
						updateReserveOrder(reserve, reserveOrder, (reserve
								.getAdvancePay() - totalSeatFee), (reserve
								.getPeopleNum() - totalCount), seatKindId);
					}
				}
			}
		} else {// 如果没有桌台，则直接使用
			ReserveOrder reserveOrder = findReserveOrder(originReserveOrders,
					null);
			if (reserveOrder == null) {// 原来不存在，则新建
				// With no tables, a new seatless order gets a 0.0 fee and all the people. An
				// existing one is updated with the reserve's full advance pay.
				createReserveOrder(reserve, null, 0.0, reserve.getPeopleNum(), seatKindId);
				// 处理桌台状态为预留--CUSTOMER_CARD_SEAT
				updateSeatNumbers(reserve,seatKindId,null);
			} else {
				// 处理桌台状态为预留--CUSTOMER_CARD_SEAT
				updateSeatNumbers(reserve,seatKindId,reserveOrder);
				updateReserveOrder(reserve, reserveOrder, reserve
						.getAdvancePay(), reserve.getPeopleNum(), seatKindId);
			}
		}

	}

	/**
	 * Nothing happens without a seat kind. For an existing order whose kind changes, one place is
	 * taken from the new kind and one is returned to the old kind, both for the reserve's date
	 * formatted as yyyy-MM-dd and the time slot of the respective ReserveSeat.
	 */
	private void updateSeatNumbers(Reserve reserve,String seatKindId, ReserveOrder reserveOrder) {
		if(StringUtils.isBlank(seatKindId)){
			return;
		}
		ReserveSeat seat;
		if(reserveOrder != null){
			if(!seatKindId.equals(reserveOrder.getSeatKindId())){
				seat = this.baseDAO.get(ReserveSeat.class, seatKindId);
				if (seat != null) {
					customCardService.updateReserveSeatNumber(DateUtils.format(DateUtils.timeToDate(reserve.getReserveDate()), "yyyy-MM-dd"),
							seat.getReserveTimeId(), reserve.getEntityId(), seatKindId, -1);
				}

				seat = this.baseDAO.get(ReserveSeat.class, reserveOrder.getSeatKindId());
				if (seat != null) {
					customCardService.updateReserveSeatNumber(DateUtils.format(DateUtils.timeToDate(reserve.getReserveDate()), "yyyy-MM-dd"),
							seat.getReserveTimeId(), reserve.getEntityId(), reserveOrder.getSeatKindId(), 1);
				}
			}
			// An existing order that keeps the same seat kind changes no counts.
			return;
		}
		// For a newly created order, a place is taken only when the reserve's source is 0. Other
		// sources do not change the count here.
		if(reserve.getReserveFrom().shortValue() == 0) {
			seat = this.baseDAO.get(ReserveSeat.class, seatKindId);
			if (seat != null) {
				customCardService.updateReserveSeatNumber(DateUtils.format(DateUtils.timeToDate(reserve.getReserveDate()), "yyyy-MM-dd"),
						seat.getReserveTimeId(), reserve.getEntityId(), seatKindId, -1);
			}
		}
	}

	/**
	 * Resets the order status to STATUS_INIT and copies the reserve's taste and status onto it. It
	 * writes only the seat kind of the order, never its table.
	 */
	private void updateReserveOrder(Reserve reserve, ReserveOrder order,
			double fee, int peopleCount, String seatKinId) {
		order.setAdvancePay(fee);
		order.setPeopleCount(peopleCount);
		order.setMemo(reserve.getTaste());
		order.setStatus(ReserveOrder.STATUS_INIT);
		if(!StringUtils.equals(seatKinId, order.getSeatKindId())){
			order.setSeatKindId(seatKinId);
		}
		order.setReserveStatus(reserve.getStatus());
		this.baseDAO.update(order);
	}

	/**
	 * New orders start in STATUS_INIT and carry the reserve's taste as memo and its status as
	 * reserve status; a null tableId makes a seatless order.
	 */
	private ReserveOrder createReserveOrder(Reserve reserve, String tableId,
			double fee, int peopleCount, String seatKindId) {
		ReserveOrder order = new ReserveOrder();
		order.setSeatId(tableId);
		order.setSeatKindId(seatKindId);
		order.setReserveId(reserve.getId());
		order.setAdvancePay(fee);
		order.setPeopleCount(peopleCount);
		order.setMemo(reserve.getTaste());
		order.setStatus(ReserveOrder.STATUS_INIT);
		order.setReserveStatus(reserve.getStatus());
		this.baseDAO.save(order);
		return order;
	}

	/**
	 * Returns the first order whose seat id equals tableId. A null tableId instead matches the
	 * first order with a blank seat id. Returns null for a null list or no match.
	 */
	private static ReserveOrder findReserveOrder(
			List<ReserveOrder> originReserveOrders, String tableId) {
		if (originReserveOrders != null) {
			for (ReserveOrder ro : originReserveOrders) {
				if (tableId == null ? StringUtils.isBlank(ro.getSeatId())
						: tableId.equals(ro.getSeatId())) {
					return ro;
				}
			}
		}
		return null;
	}

	/**
	 * 获取预订单关联的桌台
	 * 
	 * @param reserveId
	 * @return
	 */
	@Override
	public List<ReserveOrder> getReserveOrderList(String reserveId) {
		QueryBuilder queryBuilder = this.queryBuilderFactory
				.createQueryBuilder(ReserveOrder.class);
		queryBuilder.eq("RESERVEID", reserveId);
		return this.baseDAO.query(ReserveOrder.class,
				queryBuilder);
	}

	/**
	 * Copies date, name, people count, contact fields and memo onto reserve2, recomputes the
	 * pinyin spell from the new name, and stamps the current user as operator.
	 */
	private static void copyReserveFields(Reserve reserve2, Reserve reserve) {

		reserve2.setReserveDate(reserve.getReserveDate());
		reserve2.setName(reserve.getName());
		reserve2.setSpell(StringUtil.getSpell(reserve2.getName()));
		reserve2.setPeopleNum(reserve.getPeopleNum());
		reserve2.setMobile(reserve.getMobile());
		reserve2.setTel(reserve.getTel());
		reserve2.setMemo(reserve.getMemo());
		reserve2.setOperatorId(Platform.getCurrentUser());
        // 传入时段安排时使用传入值，否则保留原有的时段安排
        if (reserve.getReservetimearrangeid() != null) {
            reserve2.setReservetimearrangeid(reserve.getReservetimearrangeid());
        }
	}

	@Override
	public List<ReserveSeat> listReserveSeats() {
		QueryBuilder queryBuilder = this.queryBuilderFactory
				.createQueryBuilder(ReserveSeat.class);
		// Newest seat kinds first; no filter is applied.
		queryBuilder.orderByDesc("CREATETIME");
		return this.baseDAO.query(ReserveSeat.class,
				queryBuilder);
	}

	@Override
	public List<Special> listSpecials() {
		return this.queryDAO.getSpecials();
	}

	@Override
	public Special getCurrentSpecial() {
		return this.queryDAO.getCurrentSpecial();
	}

	/**
	 * 接受预订
	 * 
	 * @param pWaitOrder
	 */
	@Override
	@Transactional(readOnly = false)
	public void agreeCreateReserve(WaitingOrder waitingOrder,String currentUser) {
		// Accepts an online waiting order. It creates a valid Reserve from it, marks the waiting
		// order confirmed and linked, sends an audit-success message, links tables, copies the
		// dishes, and updates the notification.
		Assert.notNull(waitingOrder, "MULTI_000982");
		Assert.notNull(waitingOrder.getId(), "待下单的Id不能为空!");
		WaitingOrder order = this.baseDAO.get(WaitingOrder.class,
				waitingOrder.getId());
		// Rejects the order when an audit status is present and either equals AUDIT_STATUS_NO or
		// the status is not waiting-for-confirm. A null audit status always passes. Because
		// acceptance sets AUDIT_STATUS_NO below, a second accept of the same order throws.
		if (order.getAuditStatus() != null
				&& (order.getAuditStatus().equals(WaitingOrder.AUDIT_STATUS_NO) || !order
						.getStatus().equals(WaitingOrder.STATUS_WAIT_CONFIRM))) {
			throw new BizException("当前的订单已审核过!");
		}

		// 创建预订单
		Reserve reserve = new Reserve();
		reserve.initDefault();
		reserve.setConfirmId(Platform.getCurrentUser());
		reserve.setCode(order.getCode());
		reserve.setName(order.getName());
		reserve.setSpell(StringUtil.getSpell(reserve.getName()));
		reserve.setPeopleNum(order.getPeopleCount()); // 人数
		reserve.setTel(order.getTel());
		reserve.setMobile(order.getMobile());
		reserve.setReserveDate(order.getReserveDate()); // 日期
		reserve.setFee(order.getRealPrice());
		reserve.setAdvancePay(order.getAdvancePay()); // 定金
		reserve.setPayStatus(order.getPayStatus());
		reserve.setStatus(Reserve.STATUS_VALID);
		reserve.setKind(order.getKind());
		reserve.setAddress(order.getAddress());
		reserve.setPayMode(order.getPayMode());
		reserve.setOutFee(order.getOutFee());
		reserve.setMemo(order.getMemo());
		reserve.setCustomerId(order.getCustomerRegisterId());
		reserve.setId(uuidGenerator.generate().toString());
		// The reserve source comes from the waiting order's origin, which later decides in
		// updateSeatNumbers whether a new order takes a seat place.
		reserve.setReserveFrom(order.getOrderFrom());
		reserve.setSeatKindId(order.getReserveSeatId());
		reserve.setWaitingOrderId(order.getId());
		// The entity id comes from the argument, not the stored waiting order. The seat code and
		// seat kind used below also come from the argument.
		reserve.setEntityId(waitingOrder.getEntityId());
		this.baseDAO.save(reserve);

		// 审核待下单消息
		order.setOrderId(reserve.getId());
		order.setAuditStatus(WaitingOrder.AUDIT_STATUS_NO);
		order.setStatus(WaitingOrder.STATUS_CONFIRMED);
		this.baseDAO.update(order);

		// 产生审核成功消息
		this.reserveMessageService.createMessage(order.getId(),
				order.getCustomerRegisterId(), WaitingMessage.OPTYPE_AUDIT_SUCCESS,currentUser);

		// Without a seat code, seatIds stays null and updateReserveOrders creates a single
		// seatless order carrying all the people and a 0.0 fee.
		String[] seatIds = null;
		
		if (!StringUtil.isEmpty(waitingOrder.getSeatCode())) {
			QueryBuilder builder = this.queryBuilderFactory
					.createQueryBuilder(Seat.class);
			builder.eq("CODE", waitingOrder.getSeatCode());
			List<Seat> list = this.baseDAO.query(Seat.class, builder);
			Seat seat = null;
			if (list != null && !list.isEmpty()) {
				seat = list.iterator().next();
			}
			// A seat code that matches no Seat aborts the acceptance with a business exception
			// after the reserve and the waiting order have already been written in this
			// transaction.
			if (seat == null) {
				throw new BizException("座位不存在!");
			}
			seatIds = new String[] { seat.getId() };
		}
		updateReserveOrders(reserve, seatIds, waitingOrder.getReserveSeatId());

		// 餐别及产品信息从待下单同步到预约单
		copyWaitingInstances(order.getId(), reserve.getId());
		
		updateMsgNotify(order);
	}

	/**
	 * Only the first MsgNotify found for the waiting order is linked to the reserve and set to
	 * status 2; any others stay unchanged.
	 */
	private void updateMsgNotify(WaitingOrder order) {
		if (order == null) {
			return;
		}
		QueryBuilder builder = this.queryBuilderFactory
				.createQueryBuilder(MsgNotify.class);
		builder.eq("WAITINGORDERID", order.getId());
		List<MsgNotify> notifys = this.baseDAO.query(MsgNotify.class, builder);
		if (notifys != null && notifys.size() > 0) {
			MsgNotify notify = notifys.get(0);
			notify.setOrderId(order.getOrderId());
			notify.setStatus(2);
			this.baseDAO.update(notify);
		}
	}

	/**
	 * Copies each dish of the waiting order as a new ReserveInstance with the stored prices, spec
	 * and make values as they are. Unlike saveReserveInstances, it reloads no menu data and
	 * assigns no produce plan, and every copy gets status 1.
	 */
	private void copyWaitingInstances(String waitingOrderId, String reserveId) {
		if (StringUtils.isBlank(waitingOrderId)) {
			return;
		}
		QueryBuilder builder = this.queryBuilderFactory
				.createQueryBuilder(WaitingInstance.class);
		builder.eq("ORDERID", waitingOrderId);
		List<WaitingInstance> waitingInstances = this.baseDAO.query(
				WaitingInstance.class, builder);
		if (waitingInstances == null || waitingInstances.size() <= 0) {
			return;
		}
		for (WaitingInstance instance : waitingInstances) {
			ReserveInstance reserveInstance = new ReserveInstance();
			reserveInstance.setAccountNum(instance.getAccountNum());
			reserveInstance.setAccountUnit(instance.getAccountUnit());
			reserveInstance.setFee(instance.getFee());
			reserveInstance.setIsRatio(instance.getIsRatio());
			reserveInstance.setKindMenuId(instance.getKindMenuId());
			reserveInstance.setMakeId(instance.getMakeId());
			reserveInstance.setMakeName(instance.getMakeName());
			reserveInstance.setMakePrice(instance.getMakePrice());
			reserveInstance.setMakePriceMode(instance.getMakePriceMode());
			reserveInstance.setMemo(instance.getMemo());
			reserveInstance.setMenuId(instance.getMenuId());
			reserveInstance.setName(instance.getName());
			reserveInstance.setNum(instance.getNum());
			reserveInstance.setOriginalPrice(instance.getOriginalPrice());
			reserveInstance.setPrice(instance.getPrice());
			reserveInstance.setReserveId(reserveId);
			reserveInstance.setSpecDetailId(instance.getSpecDetailId());
			reserveInstance.setSpecDetailName(instance.getSpecDetailName());
			reserveInstance.setSpecDetailPrice(instance.getSpecDetailPrice());
			reserveInstance.setSpecPriceMode(instance.getSpecPriceMode());
			reserveInstance.setTaste(instance.getTaste());
			reserveInstance.setUnit(instance.getUnit());
			reserveInstance.setKind(instance.getKind());
			reserveInstance.setStatus((short) 1);
			reserveInstance.setPriceMode(instance.getPriceMode());
			this.baseDAO.save(reserveInstance);
		}
	}

	/**
	 * 根据预订单Id,查询预订单关联的桌台
	 * 
	 * @param reserveId
	 * @return
	 */
	@Override
	public ReserveSeat getReserveSeatByReserveId(String reserveId) {
        // Resolves the seat kind from the first ReserveOrder's seat-kind id. When there are no
        // orders, or the first one has none, it uses the first WaitingOrder whose ORDERID is this
        // reserve. It returns null when none of these yields an id.
        Reserve reserve = this.baseDAO.get(Reserve.class, reserveId);
        if (reserve == null) {
			return null;
		}
        ReserveSeat seat = null;
        List<ReserveOrder> reserList = getReserveOrderList(reserve.getId());
        if (reserList == null || reserList.isEmpty()){
        	QueryBuilder orderBuilder = this.queryBuilderFactory
    				.createQueryBuilder(WaitingOrder.class);
        	orderBuilder.eq("ORDERID", reserve.getId());
    		List<WaitingOrder> waitingOrders = this.baseDAO.query(WaitingOrder.class, orderBuilder);
    		if (waitingOrders == null || waitingOrders.size() <= 0){
    			return null;
    		}
    		WaitingOrder waitingOrder = waitingOrders.get(0);
    		if (waitingOrder == null) {
    			return null;
    		}
    		seat = this.baseDAO.get(ReserveSeat.class, waitingOrder.getReserveSeatId());
        }else{
        	String reserveSeatId;
        	ReserveOrder reserveOrder = reserList.iterator()
        			.next();
        	// Only the first order is consulted, so the seat kinds of later orders never affect
        	// the result.
        	if(!StringUtils.isBlank(reserveOrder.getSeatKindId())){
        		reserveSeatId = reserveOrder.getSeatKindId();
        	}else{
        		QueryBuilder orderBuilder = this.queryBuilderFactory
        				.createQueryBuilder(WaitingOrder.class);
        		orderBuilder.eq("ORDERID", reserve.getId());
        		List<WaitingOrder> waitingOrders = this.baseDAO.query(WaitingOrder.class, orderBuilder);
        		if (waitingOrders == null || waitingOrders.size() <= 0){
        			return null;
        		}
        		reserveSeatId = waitingOrders.get(0).getReserveSeatId();
        	}
            if (StringUtil.isEmpty(reserveSeatId)) {
                return null;
            }
            seat = this.baseDAO.get(ReserveSeat.class, reserveSeatId);
        }
		return seat;
	}
	
	@Override
	public ReserveSeat getReserveSeatByWaitingOrderId(String waitingOrderId) {
		// Returns null for a missing waiting order or a blank seat-kind id instead of querying.
		WaitingOrder order = this.baseDAO.get(WaitingOrder.class, waitingOrderId);
		if (order == null){
			return null;
		}
		if (StringUtil.isEmpty(order.getReserveSeatId())) {
			return null;
		}
		return this.baseDAO.get(ReserveSeat.class, order.getReserveSeatId());
	}

	@Override
	public ReserveSet getReserveSet() {
		// Returns the first ReserveSet row with no filter, or null when the table is empty.
		QueryBuilder builder = this.queryBuilderFactory
				.createQueryBuilder(ReserveSet.class);
		List<ReserveSet> sets = this.baseDAO.query(ReserveSet.class, builder);
		if (sets == null || sets.size() == 0) {
			return null;
		}
		return sets.iterator().next();
	}

	@Transactional(readOnly = false)
	@Override
	public void cancelReserve(String reserveId, String content) {
		// Cancels a reserve that has not arrived. It cancels its still-valid orders and every
		// linked waiting order, sending each a cancel message with content. It returns one place
		// to the waiting order's seat kind when one is set.
		Assert.notNull(reserveId, "预订Id不能为空");
		Reserve reserve = this.baseDAO.get(Reserve.class, reserveId);
		// An arrive status of Base.TRUE blocks cancellation before anything is written.
		if (reserve.getArriveStatus() != null && reserve.getArriveStatus().equals(Base.TRUE)) {
			throw new BizException("当前订单是已到达状态，不能进行撤单操作.");
		}
		reserve.setStatus(Reserve.STATUS_CANCEL);
		this.baseDAO.update(reserve);

		QueryBuilder builder = this.queryBuilderFactory
				.createQueryBuilder(ReserveOrder.class);
		builder.eq("RESERVEID", reserveId);
		// Only orders whose reserve status is still STATUS_VALID are switched, so repeated cancels
		// update nothing further.
		builder.eq("RESERVESTATUS", Reserve.STATUS_VALID);
		List<ReserveOrder> list = this.baseDAO.query(ReserveOrder.class,
				builder);
		if (list != null && list.size() > 0) {
			for (ReserveOrder order : list) {
				order.setReserveStatus(Reserve.STATUS_CANCEL);
				this.baseDAO.update(order);
			}
		}

		QueryBuilder waitingBuilder = this.queryBuilderFactory
				.createQueryBuilder(WaitingOrder.class);
		waitingBuilder.eq("ORDERID", reserve.getId());
		List<WaitingOrder> orderList = this.baseDAO.query(WaitingOrder.class,
				waitingBuilder);
		if (orderList != null && orderList.size() != 0) {
			for (WaitingOrder order : orderList) {
				order.setStatus(WaitingOrder.STATUS_CANCEL);
				order.setAuditStatus(WaitingOrder.AUDIT_STATUS_NO);
				this.baseDAO.update(order);
				this.reserveMessageService
						.createMessage(order.getId(), order
								.getCustomerRegisterId(),
								WaitingMessage.OPTYPE_CANCEL, content);
				// The place is returned using the waiting order's own date and time slot together
				// with the reserve's entity id, whereas updateSeatNumbers reads the slot from the
				// ReserveSeat.
				if (StringUtils.isNotBlank(order.getReserveSeatId())){
					customCardService.updateReserveSeatNumber(DateUtils.format(DateUtils.timeToDate(order.getReserveDate()), "yyyy-MM-dd"),
							order.getReserveTimeId(), reserve.getEntityId(), order.getReserveSeatId(), 1);
				}
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void refuseWaitingOrder(String waitingOrderId, String content) {
		// Refusing sends the cancel message first, then sets the order to cancelled with
		// AUDIT_STATUS_NO so listWaitingOrders no longer shows it. Seat counts are left unchanged.
		Assert.notNull(waitingOrderId, "预订单Id不能为空!");
		WaitingOrder order = this.baseDAO.get(WaitingOrder.class, waitingOrderId);
		if (order == null) {
			throw new BizException("预订单不存在!");
		}
		// 产生消息
		this.reserveMessageService.createMessage(order.getId(),
				order.getCustomerRegisterId(), WaitingMessage.OPTYPE_CANCEL,content);
		order.setAuditStatus(WaitingOrder.AUDIT_STATUS_NO);
		order.setStatus(WaitingOrder.STATUS_CANCEL);
		this.baseDAO.update(order);
		updateMsgNotify(order);
	}

	@Override
	@Transactional(readOnly = false)
	public List<ReserveOrderList> getreserveOrderByTime(Date time) {
		// A null time returns null rather than an empty list.
		if (time == null && time==null) {
			return null;
		}
		return reserveDAO.queryReserveOrderLists(time);
	}
	@Override
	public ReserveSeat getReserveSeatById(String reserveSeatId){
		// A blank id yields null without a lookup; listWaitingOrders relies on this through its
		// own blank check as well.
		if(StringUtils.isBlank(reserveSeatId)){
			return null;
		}
		return this.baseDAO.get(ReserveSeat.class, reserveSeatId);
	}

	public static void main(String[] args) {
		System.out.println(true);
		System.out.println(true);
	}


	@Override
	public List<ReserveSeat> findReserveSeat(int min) {
		// Delegates to reserveDAO with min passed through unchanged.
		return reserveDAO.queryReserveSeats(min);
	}

	@Override
	public Reserve getReserveById(String reserveId) {
		// A blank id yields null without a lookup.
		if(StringUtils.isBlank(reserveId)){
			return null;
		}
		return this.baseDAO.get(Reserve.class, reserveId);
	}

	@Override
	public WaitingOrder getWaitingOrderById(String waitingOrderId) {
		// A blank id yields null without a lookup.
		if(StringUtils.isBlank(waitingOrderId)){
			return null;
		}
		return this.baseDAO.get(WaitingOrder.class, waitingOrderId);
	}
}
