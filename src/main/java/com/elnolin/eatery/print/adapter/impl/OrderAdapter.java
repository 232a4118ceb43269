/*
 * Builds OrderVO print data from orders. adapt collects the source into a list and maps each order
 * through toVO. toVO resolves seat, area and waiter by id, loads the valid lines oldest first, and
 * splits the top-level lines into normal, given and returned groups. It also sums statistics per
 * kind menu and flags a discount. Line rendering goes to the instance adapter, which is created
 * lazily from the adapter factory.
 */
package com.elnolin.eatery.print.adapter.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.print.adapter.IInstanceAdapter;
import com.elnolin.eatery.print.adapter.IOrderAdapter;
import com.elnolin.eatery.print.vo.InstanceVO;
import com.elnolin.eatery.print.vo.OrderVO;
import com.elnolin.eatery.print.vo.Statistics;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单转为打印数据：座位、区域、服务员名称，正常、赠送、退回三组明细（子菜随套餐打印），
 * 按菜类汇总的统计，以及是否打折。输入可为 {@link Order}、Order 数组或集合；其他输入返回 null。
 */
public class OrderAdapter extends AbstractAdapter<OrderVO[]> implements IOrderAdapter {

	/**
	 * Created on first use by getInstanceAdapter and then reused for every order this adapter
	 * handles.
	 */
	private IInstanceAdapter instanceAdapter;

	@Override
	public OrderVO[] adapt(Object source) {
		List<Order> orders = new ArrayList<Order>();
		if (source instanceof Order) {
			orders.add((Order) source);
		} else if (source instanceof Order[]) {
			for (Order order : (Order[]) source) {
				orders.add(order);
			}
		} else if (source instanceof Collection) {
			for (Object order : (Collection<?>) source) {
				// Elements are cast to Order, so any other element type throws ClassCastException.
				orders.add((Order) order);
			}
		} else {
			// Null and other source types return null rather than an empty array.
			return null;
		}
		OrderVO[] result = new OrderVO[orders.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = toVO(orders.get(i));
		}
		return result;
	}

	private OrderVO toVO(Order order) {
		OrderVO vo = new OrderVO();
		// A null code stays null instead of becoming the text "null" through String.valueOf.
		vo.setCode(order.getCode() == null ? null : String.valueOf(order.getCode()));
		vo.setInnerCode(order.getInnerCode());
		vo.setMemo(order.getMemo());
		vo.setPeopleCount(order.getPeopleCount() == null ? 0 : order.getPeopleCount().intValue());
		vo.setOutFee(order.getOutFee());
		Seat seat = findSeat(order);
		// The area is looked up only when a seat is found, because it is reached through the
		// seat's area id.
		if (seat != null) {
			vo.setSeat(seat.getName());
			Area area = findArea(seat);
			if (area != null) {
				vo.setArea(area.getName());
			}
		}
		User waiter = findWaiter(order);
		if (waiter != null) {
			vo.setWaiter(waiter.getName());
		}

		List<Instance> normal = new ArrayList<Instance>();
		List<Instance> gave = new ArrayList<Instance>();
		List<Instance> back = new ArrayList<Instance>();
		Map<String, Statistics> statistics = new LinkedHashMap<String, Statistics>();
		boolean ratio = false;
		for (Instance instance : findValidInstances(order)) {
			// 任一明细的折扣不是 100 即为打折账单
			ratio = ratio || (instance.getRatio() != null && instance.getRatio().doubleValue() != 100.0D);
			// Child lines are left out of every group and out of the statistics; each set meal's
			// rows carry their own children through the instance adapter.
			if (instance.isChild()) {
				continue;
			}
			// Returned lines form their own group and skip the statistics, so kind totals count
			// only normal and given lines.
			if (instance.isBack()) {
				back.add(instance);
				continue;
			}
			if (instance.isGive()) {
				gave.add(instance);
			} else {
				normal.add(instance);
			}
			// Example: two normal lines of one kind with num 2 and 1 and fee 30 and 12, plus a
			// given line with num 1 and fee 0, sum to number 4 and fee 42.
			addStatistics(statistics, instance);
		}
		// Each group goes to the instance adapter as a collection, so it is sorted by that
		// adapter's comparator and its set meals are expanded there.
		vo.setInstances(adaptInstances(normal));
		vo.setGaveInstances(adaptInstances(gave));
		vo.setBackInstances(adaptInstances(back));
		// LinkedHashMap keeps kinds in first-seen order, that is, the create-time order of each
		// kind's earliest counted line.
		vo.setStatisticses(statistics.values().toArray(new Statistics[statistics.size()]));
		vo.setRatio(ratio);
		return vo;
	}

	private InstanceVO[] adaptInstances(List<Instance> instances) {
		InstanceVO[] result = getInstanceAdapter().adapt(instances);
		// A null from the instance adapter is replaced with an empty array, so this method always
		// returns a non-null array.
		return result == null ? new InstanceVO[0] : result;
	}

	/**
	 * 按菜类累计数量、金额和折扣金额（赠送的菜计入数量）
	 */
	private void addStatistics(Map<String, Statistics> statistics, Instance instance) {
		// Lines with no kind menu id share the empty-string key and a single statistics row whose
		// name is null.
		String key = instance.getKindMenuId() == null ? "" : instance.getKindMenuId();
		Statistics item = statistics.get(key);
		if (item == null) {
			item = new Statistics();
			KindMenu kindMenu = findKindMenu(instance);
			item.setName(kindMenu == null ? null : kindMenu.getName());
			item.setNumber(0D);
			item.setFee(0D);
			item.setRatioFee(0D);
			statistics.put(key, item);
		}
		item.setNumber(item.getNumber() + nullToZero(instance.getNum()));
		item.setFee(item.getFee() + nullToZero(instance.getFee()));
		item.setRatioFee(item.getRatioFee() + nullToZero(instance.getRatioFee()));
	}

	private static double nullToZero(Double value) {
		return value == null ? 0D : value.doubleValue();
	}

	protected Area findArea(Seat seat) {
		if (seat == null || seat.getAreaId() == null) {
			return null;
		}
		return getBaseService().get(Area.class, seat.getAreaId());
	}

	/**
	 * Each of these lookups returns null without a query when the input or its id is null.
	 */
	protected Seat findSeat(Order order) {
		if (order == null || order.getSeatId() == null) {
			return null;
		}
		return getBaseService().get(Seat.class, order.getSeatId());
	}

	protected User findWaiter(Order order) {
		if (order == null || order.getWorkerId() == null) {
			return null;
		}
		return getBaseService().get(User.class, order.getWorkerId());
	}

	protected KindMenu findKindMenu(Instance instance) {
		if (instance.getKindMenuId() == null) {
			return null;
		}
		return getBaseService().get(KindMenu.class, instance.getKindMenuId());
	}

	/**
	 * 订单的有效明细，按点菜时间排列
	 */
	protected List<Instance> findValidInstances(Order order) {
		// Only the valid lines of this order, oldest first; this order decides which kind comes
		// first in the statistics.
		QueryBuilder qb = new QueryBuilder();
		qb.eq("ORDERID", order.getId());
		qb.eq("ISVALID", Base.TRUE);
		qb.orderByAsc("CREATETIME");
		return getBaseService().query(Instance.class, qb);
	}

	/**
	 * Created through the adapter factory with this adapter's base service, so both adapters read
	 * from the same service.
	 */
	protected IInstanceAdapter getInstanceAdapter() {
		if (instanceAdapter == null) {
			instanceAdapter = getAdapterFactory().createAdapter(getBaseService(), IInstanceAdapter.class);
		}
		return instanceAdapter;
	}
}
