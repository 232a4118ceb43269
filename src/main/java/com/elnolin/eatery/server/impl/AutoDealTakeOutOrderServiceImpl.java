/*
 * Automatically confirms takeout sale orders whose send time falls at or before a cutoff. The
 * cutoff is derived from the current time and the reserve settings. The settings are kept in
 * TakeOutPlatform after the first successful load, and every matching order is confirmed through
 * orderService within one writable transaction.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.server.IAutoDealTakeOutOrderService;
import com.elnolin.eatery.server.IOrderService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.internal.impl.TakeOutPlatform;
import com.elnolin.eatery.system.bo.ReserveSet;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.query.QueryBuilder;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class AutoDealTakeOutOrderServiceImpl implements
		IAutoDealTakeOutOrderService {
	private final Logger logger = LoggerFactory.getLogger(getClass());
	@Autowired(required = true)
	private IBaseDAO baseDAO;
	
	@Autowired(required = true)
	private IOrderService orderService;
	
	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;
	
	@Override
	@Transactional(readOnly = false)
	public final void autoDealTakeOutOrders(){
		logger.info("外卖单的本次自动下单处理业务开始。。。。。。。。。。。");
		// A null here means the settings were not cached yet; if no ReserveSet row exists either,
		// the query is repeated on every run.
		ReserveSet reserve = TakeOutPlatform.getReserveSet();
		if(reserve == null){
			QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(ReserveSet.class);
			List<ReserveSet> list = this.baseDAO.query(ReserveSet.class, qb);
			if(list != null && list.size() > 0){
				reserve = list.iterator().next();
				TakeOutPlatform.setReserveSet(reserve);
			}
		}
		// Defaults to 5 minutes when there are no settings or outPreMinute is unset.
		Integer outPreMinute = 5;
		if(reserve != null && reserve.getOutPreMinute() != null){
			outPreMinute = reserve.getOutPreMinute().intValue();
		}
		Date maxSendTimeForOrder = DateUtil.dealMinuteDiff(new Date(), outPreMinute);
		
		QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(Order.class);
		qb.eq("ORDERKIND", Order.KIND_SALE);
		qb.eq("STATUS", Order.STATUS_COMMON);
		// SENDTIME is compared as epoch milliseconds, and "le" includes orders sent exactly at the
		// cutoff as well as overdue ones.
		qb.le("SENDTIME", maxSendTimeForOrder.getTime());
		qb.isNull("INNERCODE");
		// Raw SQL condition: only orders flagged for auto commit or linked to a waiting order
		// qualify.
		qb.addSql(" (ISAUTOCOMMIT=1 or waitingOrderId is not null)");
		
		List<Order> orders = this.baseDAO.query(Order.class, qb);
		for(Order order : orders){
			// A runtime exception from any confirmation stops the loop and, under Spring's default
			// rollback rules, rolls back this method's transaction.
			orderService.confirmOrder(order.getId(), "1");
		}
		logger.info("外卖单的本次自动下单处理业务结束。。。。。。。。。。。");
	}
}
