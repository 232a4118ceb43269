/*
 * Turns a BillDetail into a BillDetailVO for printing: copies amounts, derives loss and ratio
 * amounts, converts pay details through a pay adapter obtained from the factory, and sums guest
 * counts by querying the stored orders. When one order is settled the seat name is looked up; when
 * several are settled together the inner code is replaced by a localized template filled with the
 * first order's code and the order count.
 */
package com.elnolin.eatery.print.adapter.impl;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.print.adapter.IBillDetailAdapter;
import com.elnolin.eatery.print.adapter.IPayAdapter;
import com.elnolin.eatery.print.vo.BillDetailVO;
import com.elnolin.eatery.view.bo.BillDetail;
import com.elnolin.eatery.view.bo.PayDetail;
import com.elnolin.eatery.view.bo.SimpleOrder;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.query.QueryBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class BillDetailAdapter extends AbstractAdapter<BillDetailVO> implements
		IBillDetailAdapter {

	/**
	 * Created on first use by getPayAdapter and then reused.
	 */
	private IPayAdapter payAdapter;

	@Autowired
	private IMapService mapService;

	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}

	/**
	 * Sums peopleCount over the orders stored under the given ids, optionally limited to one
	 * entity; orders whose count is null add zero.
	 */
	private int countPeople(List<SimpleOrder> orders, String entityId) {

		List<String> orderIds = new ArrayList<>();
		for (SimpleOrder order : orders) {
			orderIds.add(order.getId());
		}
		int count = 0;

		// An empty id list returns 0 without issuing a query.
		if (orderIds.isEmpty()) {
			return count;
		}

		QueryBuilder queryBuilder = new QueryBuilder();
		queryBuilder.in("ID", orderIds);
		if (entityId != null) {
			queryBuilder.eq("ENTITYID", entityId);
		}

		List<Order> realOrders = getBaseService().query(Order.class,
				queryBuilder);
		if (realOrders != null && !realOrders.isEmpty()) {
			for (Order realOrder : realOrders) {
				if (realOrder.getPeopleCount() != null) {
					count += realOrder.getPeopleCount().intValue();
				}
			}
		}

		return count;
	}

	/**
	 * Requires the factory and base service to have been injected before the first call.
	 */
	public IPayAdapter getPayAdapter() {
		if (payAdapter == null) {
			payAdapter = getAdapterFactory().createAdapter(getBaseService(),
					IPayAdapter.class);
		}
		return payAdapter;
	}

	@Override
	public final BillDetailVO adapt(Object source) {

		// Inputs that are not a BillDetail produce null.
		if (source instanceof BillDetail) {
			BillDetail billDetail = (BillDetail) source;
			BillDetailVO billDetailVO = new BillDetailVO();
			List<SimpleOrder> simpleOrders = billDetail.getSimpleOrders();
			
			// A bill with no orders is rejected with a business exception instead of returning a
			// partial VO.
			if (simpleOrders == null || simpleOrders.isEmpty()){
				throw new BizException("MULTI_000821");
			}

			final SimpleOrder order = simpleOrders.get(0);
			billDetailVO.setInvoice(billDetail.getInvoice());
			billDetailVO.setOriginAmount(billDetail.getSourceAmount());

			List<PayDetail> payDetails = billDetail.getPayDetails();
			if (payDetails != null) {
				billDetailVO.setPays(getPayAdapter().adapt(
						payDetails.toArray(new PayDetail[0])));
			}

			billDetailVO.setPeapoleCount(this.countPeople(simpleOrders,
					billDetail.getEntityId()));

			// Loss is received minus result, computed in double then rounded half-up to two
			// places, e.g. 12.0 - 9.996 gives 2.00.
			billDetailVO.setLossAmount(BigDecimal.valueOf(billDetail
					.getRecieveAmount().doubleValue()
					- billDetail.getResultAmount().doubleValue()).setScale(2,
					BigDecimal.ROUND_HALF_UP).doubleValue());
			// Ratio is source minus received with no rounding, e.g. 120 - 100 gives 20.
			billDetailVO.setRatioAmount(billDetail.getSourceAmount()
					- billDetail.getRecieveAmount());
			billDetailVO.setRecieveAmount(billDetail.getRecieveAmount());
			billDetailVO.setInnerCode(order.getInnerCode());
			if (simpleOrders.size() > 1) {
				// several orders settled together: code of the first order and the order count
				String formatTemplate = new String(mapService.getSourceValue(
						"MULTI_000577",
						Platform.getCurrentLanguage(),
						Platform.getCurrentShopKind(),
						Platform.getEntityId()));
				formatTemplate = String
						.format(formatTemplate, order.getInnerCode(),
								simpleOrders.size());
				billDetailVO.setInnerCode(formatTemplate);

			} else {
				Seat seat = (Seat) getBaseService().get(Seat.class, order.getSeatId());
				billDetailVO.setSeat(seat != null ? seat.getName()
						: null);
			}
			billDetailVO.setEndTime(billDetail.getOperateDate());

			return billDetailVO;

		}
		return null;
	}
}
