/*
 * Builds the kitchen-device views of orders, dish totals and unhandled counts from whatever
 * document entries the injected queue factory holds under "DOCUMENTINFO.QUEUE". Every query reads
 * the queue afresh through documents() and caches nothing, so results follow the current queue.
 * The document detail objects in that queue are the shared state: processItems sets their status
 * in place, and later queries then report those dishes as handled.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IDocumentInfoQueueFactory;
import com.elnolin.eatery.print.IOrderInfoVOService;
import com.elnolin.eatery.produce.bo.DocumentDetail;
import com.elnolin.eatery.vo.OrderDetailVO;
import com.elnolin.eatery.vo.OrderInfoVO;
import com.elnolin.eatery.vo.ProcessInfoVO;
import com.elnolin.eatery.work.bo.DocumentInfo;
import com.elnolin.eatery.work.bo.Instance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * The orders of the kitchen devices: the kitchen documents of the document queue, one order each
 * with the dishes of its documents; a dish is handled once a device has processed it (its
 * document detail's status TRUE). reset does nothing.
 */
public class OrderInfoVOService implements IOrderInfoVOService {
	

	public OrderInfoVOService() {
	}

	@Autowired
	private IDocumentInfoQueueFactory documentInfoQueueFactory;

	private DocumentEntry[] documents() {
		// toArray copies the current entries into a new array, so each query walks its own
		// snapshot of the queue.
		return documentInfoQueueFactory.getQueue("DOCUMENTINFO.QUEUE").toArray(new DocumentEntry[0]);
	}

	/**
	 * The orders with the items whose order line or dish is the target (every item when it is null).
	 */
	private List<OrderInfoVO> orders(String targetId) {
		Map<String, OrderInfoVO> orders = new LinkedHashMap<String, OrderInfoVO>();
		for (DocumentEntry entry : documents()) {
			DocumentInfo info = entry.getDocumentInfo();
			for (DocumentDetailEntry detailEntry : entry.getDocumentDetails()) {
				Instance instance = detailEntry.getInstance();
				// With a target such as "M1", a detail passes when its instance's menu id or id
				// equals "M1". A detail without an instance is dropped only when filtering.
				if (targetId != null && (instance == null || !targetId.equals(instance.getMenuId())
						&& !targetId.equals(instance.getId()))) {
					continue;
				}
				// Details are grouped by order id in first-seen order. The header fields come from
				// the first document seen for that order, and later documents of the same order
				// only add items.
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
				DocumentDetail detail = detailEntry.getDocumentDetail();
				OrderDetailVO item = new OrderDetailVO();
				item.setId(detail.getId());
				item.setOperate(info.getAction());
				item.setNumber(detail.getBuyNumber());
				item.setOtherNumber(detail.getAccountNumber());
				item.setOpTime(detail.getCreateTime());
				// A null or other status counts as not handled.
				item.setHandled(DocumentDetail.TRUE.equals(detail.getStatus()));
				if (instance != null) {
					item.setName(instance.getName());
					item.setAccount(instance.getAccountUnit());
					item.setMakeName(instance.getMakeName());
					item.setTaste(instance.getTaste());
					item.setStandard(instance.getSpecDetailName());
				}
				order.getItems().add(item);
				// Count and handledCount count detail lines, not quantities. Two details with buy
				// numbers 3 and 1, one of them handled, give count 2 and handledCount 1.
				order.setCount(order.getCount() + 1);
				order.setHandledCount(order.getHandledCount() + (item.isHandled() ? 1 : 0));
			}
		}
		return new ArrayList<OrderInfoVO>(orders.values());
	}

	@Override
	public final Set<OrderInfoVO> getOrderInfoSet() {
		return new LinkedHashSet<OrderInfoVO>(orders(null));
	}


	@Override
	public final int getOrderCount() {
		// Rebuilds every order on each call just to count them.
		return getOrderInfoSet().size();
	}


	@Override
	public final OrderInfoVO getOrderInfoVO(String orderId) {
		// A linear search over freshly built orders. An unknown id returns null.
		for (OrderInfoVO order : orders(null)) {
			if (order.getOrderId().equals(orderId)) {
				return order;
			}
		}
		return null;
	}


	/**
	 * One row a dish (its menu id, else its order line id), with the number ordered and handled.
	 */
	@Override
	public List<ProcessInfoVO> getProcessInfoVOs() {
		Map<String, ProcessInfoVO> rows = new LinkedHashMap<String, ProcessInfoVO>();
		for (DocumentEntry entry : documents()) {
			for (DocumentDetailEntry detailEntry : entry.getDocumentDetails()) {
				Instance instance = detailEntry.getInstance();
				if (instance == null) {
					continue;
				}
				// Keying on the menu id sums the same dish across orders. Buy numbers 2 and 1.5,
				// with only the first handled, give number 3.5 and handledNumber 2.
				String id = instance.getMenuId() == null ? instance.getId() : instance.getMenuId();
				ProcessInfoVO row = rows.get(id);
				if (row == null) {
					row = new ProcessInfoVO();
					row.setId(id);
					row.setName(instance.getName());
					rows.put(id, row);
				}
				DocumentDetail detail = detailEntry.getDocumentDetail();
				// A missing buy number adds 0 to both totals.
				double number = detail.getBuyNumber() == null ? 0 : detail.getBuyNumber();
				row.setNumber(row.getNumber() + number);
				if (DocumentDetail.TRUE.equals(detail.getStatus())) {
					row.setHandledNumber(row.getHandledNumber() + number);
				}
			}
		}
		return new ArrayList<ProcessInfoVO>(rows.values());
	}

	@Override
	public final List<OrderInfoVO> getProcessDetail(String targetId) {
		// A null target returns null here, not every order as orders(null) would.
		return targetId == null ? null : orders(targetId);
	}


	@Override
	public final void reset() {
	}

	@Override
	public final void processItems(String[] items) {
		if (items == null) {
			return;
		}
		List<String> ids = Arrays.asList(items);
		for (DocumentEntry entry : documents()) {
			for (DocumentDetailEntry detailEntry : entry.getDocumentDetails()) {
				// Ids that match no detail are ignored. The status changes only on the in-memory
				// detail, and nothing is saved here.
				if (ids.contains(detailEntry.getDocumentDetail().getId())) {
					detailEntry.getDocumentDetail().setStatus(DocumentDetail.TRUE);
				}
			}
		}
	}

	@Override
	public final int getMessageCount(Long lastQueryTime) {
		int count = 0;
		for (DocumentEntry entry : documents()) {
			for (DocumentDetailEntry detailEntry : entry.getDocumentDetails()) {
				DocumentDetail detail = detailEntry.getDocumentDetail();
				// A null lastQueryTime counts every unhandled detail. Otherwise the create time
				// must be strictly later, so a detail created exactly at lastQueryTime is not
				// counted.
				if (!DocumentDetail.TRUE.equals(detail.getStatus())
						&& (lastQueryTime == null || detail.getCreateTime() > lastQueryTime)) {
					count++;
				}
			}
		}
		return count;
	}

}
