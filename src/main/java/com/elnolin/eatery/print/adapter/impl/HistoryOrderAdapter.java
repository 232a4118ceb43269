/*
 * Order adapter variant for history bills: seats, areas, waiters, kind menus and valid instances
 * are found by linear scans of the preloaded query result rather than the inherited lookups. Its
 * instance adapter is also a history variant built on the same result, so nested items resolve
 * from the same data.
 */
package com.elnolin.eatery.print.adapter.impl;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.print.adapter.IInstanceAdapter;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.vo.HistoryBillQueryResult;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderAdapter extends OrderAdapter {
	
	private IInstanceAdapter instanceAdapter;
	
	private HistoryBillQueryResult billQueryResult;
	
	public HistoryOrderAdapter(HistoryBillQueryResult billQueryResult){
		this.billQueryResult = billQueryResult;
	}
	
	@Override
	protected final Area findArea(Seat seat) {

		if (seat != null && seat.getAreaId() != null) {
			List<Area> areas = billQueryResult.getAreas();
			if (areas != null && !areas.isEmpty()) {
				for (Area area : areas) {
					// Compares starting from the seat's area id, which the guard above ensures
					// is non-null.
					if (seat.getAreaId().equals(area.getId())) {
						return area;
					}
				}
			} else {
				return null;
			}
		}
		return null;
	}

	@Override
	protected final Seat findSeat(Order order) {

		if (order != null && order.getSeatId() != null) {
			List<Seat> seats = billQueryResult.getSeats();
			if (seats != null && !seats.isEmpty()) {
				for (Seat seat : seats) {
					if (seat.getId().equals(order.getSeatId())) {
						return seat;
					}
				}
			} else {
				return null;
			}
		}

		return null;
	}

	@Override
	protected final User findWaiter(Order order) {

		if (order != null && order.getWorkerId() != null) {
			List<User> users = billQueryResult.getWaiters();
			if (users != null && !users.isEmpty()) {
				for (User user : users) {
					if (user.getId().equals(order.getWorkerId())) {
						return user;
					}
				}
			} else {
				return null;
			}
		}

		return null;
	}

	@Override
	protected final KindMenu findKindMenu(Instance instance) {

		if (instance.getKindMenuId() == null) {
			return null;
		}
		List<KindMenu> kindMenus = billQueryResult.getKindMenus();
		if (kindMenus != null) {
			for (KindMenu kindMenu : kindMenus) {
				if (kindMenu.getId().equals(instance.getKindMenuId())) {
					return kindMenu;
				}
			}
		}
		return null;
	}

	@Override
	protected final List<Instance> findValidInstances(Order order) {

		List<Instance> instances = billQueryResult.getInstances();
		List<Instance> result = new ArrayList<>();
		if (instances == null) {
			return result;
		}
		for (Instance instance : instances) {
			if (instance.getOrderId().equals(order.getId())
					&& instance.getIsValid() != null
					&& instance.getIsValid().equals(Instance.TRUE)) {
				result.add(instance);
			}
		}
		return result;
	}

	@Override
	protected IInstanceAdapter getInstanceAdapter() {
		if (instanceAdapter == null) {
			instanceAdapter = getAdapterFactory().createHistoryAdapter(getBaseService(),
					IInstanceAdapter.class, billQueryResult);
		}
		return this.instanceAdapter;
	}
	
}
