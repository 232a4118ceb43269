package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IDocumentInfoQueueFactory;
import com.elnolin.eatery.print.IOrderInfoVOService;
import com.elnolin.eatery.produce.bo.DocumentDetail;
import com.elnolin.eatery.vo.OrderDetailVO;
import com.elnolin.eatery.vo.OrderInfoVO;
import com.elnolin.eatery.vo.ProcessInfoVO;
import com.elnolin.eatery.work.bo.DocumentInfo;
import com.elnolin.eatery.work.bo.Instance;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * The orders of the kitchen devices: the kitchen documents of the document queue, one order each
 * with the dishes of its documents. The other queries return null or 0 and reset does nothing.
 */
public class OrderInfoVOService implements IOrderInfoVOService {
	

	public OrderInfoVOService() {
	}

	@Autowired
	private IDocumentInfoQueueFactory documentInfoQueueFactory;

	@Override
	public final Set<OrderInfoVO> getOrderInfoSet() {
		Map<String, OrderInfoVO> orders = new LinkedHashMap<String, OrderInfoVO>();
		for (DocumentEntry entry : documentInfoQueueFactory.getQueue("DOCUMENTINFO.QUEUE").toArray(new DocumentEntry[0])) {
			DocumentInfo info = entry.getDocumentInfo();
			OrderInfoVO order = orders.get(info.getOrderId());
			if (order == null) {
				order = new OrderInfoVO();
				order.setOrderId(info.getOrderId());
				order.setPointId(info.getPointId());
				order.setSeat(info.getSeatId());
				order.setSeatName(info.getSeatName());
				order.setTime(new Date(info.getCommitTime()));
				orders.put(info.getOrderId(), order);
			}
			for (DocumentDetailEntry detailEntry : entry.getDocumentDetails()) {
				DocumentDetail detail = detailEntry.getDocumentDetail();
				OrderDetailVO item = new OrderDetailVO();
				item.setId(detail.getId());
				item.setOperate(info.getAction());
				item.setNumber(detail.getBuyNumber());
				item.setOtherNumber(detail.getAccountNumber());
				item.setOpTime(detail.getCreateTime());
				item.setHandled(DocumentDetail.TRUE.equals(detail.getStatus()));
				Instance instance = detailEntry.getInstance();
				if (instance != null) {
					item.setName(instance.getName());
					item.setAccount(instance.getAccountUnit());
					item.setMakeName(instance.getMakeName());
					item.setTaste(instance.getTaste());
					item.setStandard(instance.getSpecDetailName());
				}
				order.getItems().add(item);
				order.setCount(order.getCount() + 1);
				order.setHandledCount(order.getHandledCount() + (item.isHandled() ? 1 : 0));
			}
		}
		return new LinkedHashSet<OrderInfoVO>(orders.values());
	}


	@Override
	public final int getOrderCount() {
		return getOrderInfoSet().size();
	}


	@Override
	public final OrderInfoVO getOrderInfoVO() {
		return null;
	}


	@Override
	public List<ProcessInfoVO> getProcessInfoVOs() {
		return null;
	}

	@Override
	public final List<OrderInfoVO> getProcessDetail() {
		return null;
	}


	@Override
	public final void reset() {
	}

	/**
	 * Marks every item of the current orders as handled.
	 */
	@Override
	public final void processItems() {
		Set<OrderInfoVO> orderInfos = getOrderInfoSet();
		if (orderInfos == null) {
			return;
		}
		for (OrderInfoVO orderInfo : orderInfos) {
			for (OrderDetailVO item : orderInfo.getItems()) {
				item.setHandled(true);
			}
			orderInfo.setHandledCount(orderInfo.getCount());
		}
	}

	/**
	 * The number of items of the current orders not handled yet.
	 */
	@Override
	public final int getMessageCount() {
		Set<OrderInfoVO> orderInfos = getOrderInfoSet();
		if (orderInfos == null) {
			return 0;
		}
		int count = 0;
		for (OrderInfoVO orderInfo : orderInfos) {
			count += orderInfo.getCount() - orderInfo.getHandledCount();
		}
		return count;
	}

}
