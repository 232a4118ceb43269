/*
 * Validates orders and order instances, derives an instance's ratio, folds a newly added instance
 * into a matching existing row, and keeps per-seat counts of people, orders and prints. openOrder,
 * saveOrder and cancelOrderById write nothing and report problems by throwing BizException or
 * BizValidateException. getOrderById loads an order and then runs saveOrder's checks on it.
 * mergeInstance and the seat methods read switches from systemDAO configuration and persist
 * through baseDAO. The three public seat methods all go through updateSeatStatusInternal, which
 * loads or creates the SeatStatus keyed by seat id and lets fillSeatStatus clamp the counts and
 * choose the status.
 */
package com.elnolin.eatery.server.internal.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.IConstants;
import com.elnolin.eatery.constants.ConstantsUtils;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.IMenuDAO;
import com.elnolin.eatery.server.dao.ISystemDAO;
import com.elnolin.eatery.server.internal.IOrderInternalService;
import com.elnolin.eatery.server.vo.MergeResult;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.SeatStatus;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Repository;

@Repository
@Configurable(dependencyCheck = true)
public class OrderInternalServiceImpl implements IOrderInternalService {

	private static final Logger logger = LoggerFactory.getLogger(OrderInternalServiceImpl.class);
	private IBaseDAO baseDAO;

	private IMenuDAO menuDAO;

	private ISystemDAO systemDAO;

	/**
	 * Injected straight into the field, while the three DAOs arrive through the setters below.
	 */
	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired
	public void setSystemDAO(ISystemDAO systemDAO) {
		this.systemDAO = systemDAO;
	}

	@Autowired
	public void setMenuDAO(IMenuDAO menuDAO) {
		this.menuDAO = menuDAO;
	}

	@Autowired
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	/* (non-Javadoc)
	 * @see com.elnolin.eatery.server.internal.IOrderInternalService#openOrder(com.elnolin.eatery.work.bo.Instance)
	 */
	@Override
	public final void openOrder(Instance instance) {

		// Checks only; the instance is neither changed nor saved, and any status other than
		// STATUS_WAIT_SEND is rejected before the other checks run.
		if (!Instance.STATUS_WAIT_SEND.equals(instance.getStatus())) {
			throw new BizException("MULTI_000859");
		}

		if (Instance.STATUS_CANCEL.equals(instance.getStatus())) {
			throw new BizException("MULTI_000861");
		}
		if (Base.FALSE.equals(instance.getIsValid())) {
			throw new BizException("MULTI_000860");
		}
	}

	@Override
	public final void saveOrder(Order order) {

		// Checks only, nothing is written; a null order is rejected first so the getters below
		// never run on null.
		if (order == null) {
			throw new BizException("MULTI_000732");
		}
		if (Base.FALSE.equals(order.getIsValid()) || Order.STATUS_CANCEL.equals(order.getStatus())) {
			throw new BizException("MULTI_000678");
		}

		// The exception text is the message key followed directly by the order memo.
		if (Order.STATUS_MERGE.equals(order.getStatus())) {
			throw new BizException("MULTI_000679" + order.getMemo());
		}
		if (Order.STATUS_END.equals(order.getStatus())) {
			throw new BizException("MULTI_000680");
		}

	}

	/* (non-Javadoc)
	 * @see com.elnolin.eatery.server.internal.IOrderInternalService#getOrderById(java.lang.String)
	 */
	@Override
	public final Order getOrderById(String orderId) {
		// Passing the loaded order through saveOrder means a null, invalid, cancelled, merged or
		// ended order throws instead of being returned.
		Order order = baseDAO.get(Order.class, orderId);
		this.saveOrder(order);
		return order;
	}

	@Override
	public final void attachInstanceToOrder(Instance instance, Order order) {

		// The ratio comes from the order's TotalPay only when isRatio is TRUE, the order has a
		// totalpay id, and that TotalPay is full-ratio with a non-null ratio; every other path
		// sets IConstants.HUNDRED. For example, isFullRatio TRUE with ratio 80 gives 80, while
		// isFullRatio FALSE gives HUNDRED.
		if (Base.TRUE.equals(instance.getIsRatio())) {
			if (!StringUtil.isEmpty(order.getTotalpayId())) {
				TotalPay totalPay = baseDAO.get(TotalPay.class, order.getTotalpayId());
				if (Base.TRUE.equals(totalPay.getIsFullRatio()) && totalPay.getRatio() != null) {
					instance.setRatio(totalPay.getRatio());
				} else {
					instance.setRatio(IConstants.HUNDRED);
				}
			} else {
				instance.setRatio(IConstants.HUNDRED);
			}
		} else {
			instance.setRatio(IConstants.HUNDRED);
		}

	}

	/**
	 * Returns a zero-length array rather than null when the DAO list is null or empty, so callers
	 * can loop without a null check.
	 */
	public KindMenu[] getMenuKind() {
		List<KindMenu> kindMenus = menuDAO.getMenuKind();
		if (kindMenus != null && !kindMenus.isEmpty()) {
			return kindMenus.toArray(new KindMenu[kindMenus.size()]);
		}
		return new KindMenu[0];
	}

	/* (non-Javadoc)
	 * @see com.elnolin.eatery.server.internal.IOrderInternalService#mergeInstance(com.elnolin.eatery.work.bo.Instance, java.lang.Double, java.lang.Double, java.lang.Short)
	 */
	@Override
	public final MergeResult mergeInstance(Instance instance, Double num, Double orignNum, Short status) {
		// Merging stays on unless the looked-up value counts as zero; a status argument equal to
		// STATUS_WAIT_SEND reads MERGE_INSTANCE, and any other status reads MERGE_SENDINSTANCE.
		boolean isMergeExp = true;
		String confValue0 = null;
		if (Instance.STATUS_WAIT_SEND.equals(status)) {
			confValue0 = systemDAO.queryConfigValue("MERGE_INSTANCE", "1");
			if (ConstantsUtils.isZero(confValue0)) {
				isMergeExp = false;
			}
		} else {
			confValue0 = systemDAO.queryConfigValue("MERGE_SENDINSTANCE", "1");
			if (ConstantsUtils.isZero(confValue0)) {
				isMergeExp = false;
			}
		}
		if (isMergeExp) {
			// A candidate must match the new instance on order, menu, name, parent, booked menu,
			// make, taste, spec detail, price, status and wait flag, be KIND_NORMAL, and carry a
			// different id so the instance never merges into itself.
			QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Instance.class);
			queryBuilder.eq("ORDERID", instance.getOrderId());
			queryBuilder.eq("MENUID", instance.getMenuId());
			queryBuilder.eq("NAME", instance.getName());
			queryBuilder.eq("PARENTID", instance.getParentId());
			queryBuilder.eq("BOOKMENUID", instance.getBookMenuId());
			// A null make id, make name or taste is matched with isNull instead of eq, so such an
			// instance merges only with rows that also lack that value.
			if (instance.getMakeId() == null) {
				queryBuilder.isNull("MAKEID");
			} else {
				queryBuilder.eq("MAKEID", instance.getMakeId());
			}
			if (instance.getMakeName() == null) {
				queryBuilder.isNull("MAKENAME");
			} else {
				queryBuilder.eq("MAKENAME", instance.getMakeName());
			}
			if (instance.getTaste() == null) {
				queryBuilder.isNull("TASTE");
			} else {
				queryBuilder.eq("TASTE", instance.getTaste());
			}
			queryBuilder.eq("SPECDETAILID", instance.getSpecDetailId());
			queryBuilder.eq("KIND", Instance.KIND_NORMAL);
			queryBuilder.eq("PRICE", instance.getPrice());
			queryBuilder.eq("STATUS", status);
			queryBuilder.eq("ISWAIT", instance.getIsWait());
			queryBuilder.ne("ID", instance.getId());
			if (instance.getParentId() == null) {
				queryBuilder.isNull("PARENTID");
			} else {
				queryBuilder.eq("PARENTID", instance.getParentId());
			}

			List<Instance> list = baseDAO.query(Instance.class, queryBuilder);
			String memo = instance.getMemo();
			if (list != null && !list.isEmpty()) {
				for (Instance preInstance : list) {
					// The account quantity is added to each candidate examined, before the memo
					// test; a null orignNum or stored count counts as zero.
					preInstance.setAccountNum(NumberUtils.nullToZero(orignNum) + NumberUtils.nullToZero(preInstance.getAccountNum()));
					// With no separate num given, the ordered quantity falls back to orignNum.
					if (num == null) {
						num = orignNum;
					}
					// The first candidate whose memo is empty or equal to the new memo wins; its
					// num grows by num, e.g. stored 2 plus new 3 gives 5, and updateFee runs after
					// the count changes.
					if ((StringUtil.isEmpty(preInstance.getMemo()) && StringUtil.isEmpty(preInstance.getMemo())) || (preInstance.getMemo().equals(memo))) {
						preInstance.setNum(NumberUtils.nullToZero(num) + NumberUtils.nullToZero(preInstance.getNum()));
						preInstance.updateFee();
						// Since a non-empty stored memo got here only by equalling the new memo,
						// joining gives e.g. "A" and "A" becoming "A;A"; an empty stored memo
						// simply takes the new one.
						if (!StringUtil.isEmpty(preInstance.getMemo())) {
							if (!StringUtil.isEmpty(memo)) {
								preInstance.setMemo(preInstance.getMemo() + ";" + memo);
							}
						} else {
							if (!StringUtil.isEmpty(memo)) {
								preInstance.setMemo(memo);
							}
						}
						// The incoming instance's memo becomes its own memo, then a message key,
						// then the id of the row it merged into, or an empty string when it had no
						// memo.
						instance.setMemo(StringUtil.isEmpty(memo) ? "" : memo + "MULTI_000589" + preInstance.getId());
						baseDAO.update(preInstance);
						// Returning here means at most one existing row absorbs the quantity even
						// when several match.
						return new MergeResult(true, preInstance.getId());
					}
				}
			}
		}

		// Reached when merging is switched off, no candidate exists, or no candidate passes the
		// memo test.
		return new MergeResult(false, null);
	}

	@Override
	public final void cancelOrderById(String id) {
		// Checks only: it throws when the order's totalpay has any Pay row whose KINDPAYID is not
		// "1", and the order itself is not changed here.
		Order order = baseDAO.get(Order.class, id);
		QueryBuilder pay = queryBuilderFactory.createQueryBuilder(Pay.class);
		pay.eq("TOTALPAYID", order.getTotalpayId());
		pay.ne("KINDPAYID", "1");
		if (baseDAO.count(Pay.class, pay) > 0) {
			throw new BizValidateException(order.getCode() + "MULTI_000586");
		}
	}

	/**
	 * 更新座位状态，设置成默认状态
	 */
	@Override
	public final void updateOrderStatus(String seatId, Integer peopleDelta, Integer orderDelta) {
		// The print delta is 0 and updatePrintCount is false, so a seat left with no orders is
		// emptied or kept in use according to IS_CLEAN_SEAT.
		this.updateSeatStatusInternal(seatId, peopleDelta, orderDelta, 0, false, true);
	}

	/**
	 * 更新座位状态，同时累加打印次数
	 */
	@Override
	public final void updateOrderStatusWithCode(String seatId, Integer peopleDelta, Integer orderDelta, Integer printCountDelta) {
		// updatePrintCount true sends a seat whose order count falls to zero straight to
		// STATUS_EMPTY without reading IS_CLEAN_SEAT.
		this.updateSeatStatusInternal(seatId, peopleDelta, orderDelta, printCountDelta, true, true);
	}

	/**
	 * 只累加座位的打印次数，不改变座位状态
	 */
	@Override
	public final void updateOrderType(String seatId, Integer printCountDetla) {
		// People and order deltas are 0 and updateSeatStatus is false, so only the print count
		// changes and the stored status is left alone.
		this.updateSeatStatusInternal(seatId, 0, 0, printCountDetla, false, false);
	}

	/**
	 * The deltas are unboxed, so each must be non-null. An existing record has each delta added to
	 * its stored count; a missing one is created with the people and print deltas, an order count
	 * of 1 whatever orderDelta is, and saved with saveWithId.
	 */
	private void updateSeatStatusInternal(String seatId, Integer peopleDelta, Integer orderDelta, Integer printCountDelta, boolean updatePrintCount, boolean updateSeatStatus) {

		// When every delta is zero nothing is read or written, not even a new record.
		if (peopleDelta == 0 && orderDelta == 0 && printCountDelta == 0) {
			return;
		}

		// A blank seat id is ignored without any error.
		if (StringUtils.isNotBlank(seatId)) {
			SeatStatus seatStatus = baseDAO.get(SeatStatus.class, seatId);
			if (seatStatus != null) {

				// For example, a stored peopleCount of 4 with a delta of -6 gives -2 here, which
				// fillSeatStatus then clamps to 0.
				int peopleCount = peopleDelta + seatStatus.getPeopleCount();
				int orderNum = orderDelta + seatStatus.getOrderNum();
				int printCount = printCountDelta;

				// A null stored print count counts as zero, so the delta alone becomes the new
				// count.
				if (seatStatus.getPrintCount() != null) {
					printCount = printCountDelta + seatStatus.getPrintCount();
				}

				this.fillSeatStatus(seatStatus, peopleCount, orderNum, printCount, updatePrintCount, updateSeatStatus);
				baseDAO.update(seatStatus);
				return;
			}
			seatStatus = new SeatStatus();
			seatStatus.setId(seatId);
			// A new seat starts with one order, so whenever updateSeatStatus is true its status
			// becomes STATUS_OPEN.
			this.fillSeatStatus(seatStatus, peopleDelta, 1, printCountDelta, updatePrintCount, updateSeatStatus);

			// Creation and operation times are both the current epoch milliseconds, the version
			// starts at 1 and the record is marked valid with 1.
			seatStatus.setCreateTime(System.currentTimeMillis());
			seatStatus.setOpTime(System.currentTimeMillis());
			seatStatus.setLastVer(1);
			seatStatus.setIsValid((short) 1);
			baseDAO.saveWithId(seatStatus);
		}
	}

	// 负数按0处理；无单时根据参数决定座位置空还是保持占用
	private void fillSeatStatus(SeatStatus seatStatus, int peopleCount, int orderNum, int printCount, boolean updatePrintCount, boolean updateSeatStatus) {
		if (peopleCount < 0) {
			peopleCount = 0;
		}
		if (orderNum < 0) {
			orderNum = 0;
		}
		if (printCount < 0) {
			printCount = 0;
		}

		// The print count is written whatever updatePrintCount says; that flag only chooses the
		// status of a seat with no orders.
		seatStatus.setPeopleCount(peopleCount);
		seatStatus.setOrderNum(orderNum);
		seatStatus.setPrintCount(printCount);

		if (!updateSeatStatus) {
			return;
		}

		if (orderNum > 0) {
			seatStatus.setStatus(SeatStatus.STATUS_OPEN);
		} else if (updatePrintCount) {
			seatStatus.setStatus(SeatStatus.STATUS_EMPTY);
		} else {
			// Base.TRUE is passed as the second argument; a result equal to TRUE empties the seat,
			// and anything else marks it STATUS_USED.
			Short systemParam = systemDAO.queryShortConfig("IS_CLEAN_SEAT", Base.TRUE);
			if (Base.TRUE.equals(systemParam)) {
				seatStatus.setStatus(SeatStatus.STATUS_EMPTY);
			} else {
				seatStatus.setStatus(SeatStatus.STATUS_USED);
			}
		}
	}

}
