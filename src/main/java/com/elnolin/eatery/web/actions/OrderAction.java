/*
 * Backs the order overview as a Struts action. ActiveOrderAndSeat gathers active orders, seats
 * with open orders, areas, free seats, menus, reservations and summary counts into fields read by
 * the getters. ConfirmOrder and CancelInstances each forward one operation to orderService and
 * report "1" or "0". The overview method needs orderService, systemLoadService, baseService and
 * seatDao injected. It reuses one QueryBuilder, reset with newCriteria before each query after the
 * first.
 */
package com.elnolin.eatery.web.actions;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.reserve.bo.Reserve;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IOrderService;
import com.elnolin.eatery.server.ISystemLoadService;
import com.elnolin.eatery.server.dao.ISeatDAO;
import com.elnolin.eatery.vo.ShopOrder;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description OrderAction 下单管理
 *
 */
public class OrderAction extends ActionSupport {
	private static final long serialVersionUID = -8015742993721560407L;
	private IOrderService orderService;
	private ISystemLoadService systemLoadService;
	
	private List<Order> orders;
	private List<Seat> seat;
	private List<Seat> seatAll;
	private List<Area> areaAll;
	private String printOrderNum;
	private String reserveOrderNum;
	private String openSeatNum;
	private String confirmOrderNum;
	private String confirmOrderRes;
	private String cancelInstancesRes;
	private List<TotalPay> totalPayAll;
	private List<Reserve>reserveAll;
	private List<Menu> menuAll;
	private ISeatDAO seatDao;
	private IBaseService baseService;
	private List<Seat>seatNoOpen;
	
	private String orderId;
	private String operatorId;
	
	private String[] instanceIds;
	private Double[] buyNumbers;
	private Double[] accountNumbers;
	private Integer[] versions;
	private String memo;
	
	
	
	
	public void setSeatDao(ISeatDAO seatDao) {
		this.seatDao = seatDao;
	}
	
	public String ActiveOrderAndSeat(){
		
		List<ShopOrder> orderList = new ArrayList<ShopOrder>();
		
		List<Seat>  allSeats = systemLoadService.getAllSeats();
		seat = new ArrayList<Seat>();
		orders = new ArrayList<Order>();
		
		Order order = null;
		// Summary counts, turned into strings at the end of the method.
		int confrimNum = 0;
		int openSeatNum = 0;
		int printNum = 0;
		int reserNum = 0;
		QueryBuilder queryBuilder = new QueryBuilder();
		
		// The fresh builder has no condition, so every TotalPay row is loaded, valid or not.
		totalPayAll = baseService.query(TotalPay.class, queryBuilder);
		
		// Each active shop order is reloaded as a full Order. It is kept only when its isValid
		// prints as "1" and its status does not print as "4".
		List<ShopOrder> allOpenOrder = orderService.getActiveShopOrders("");
		for (int i = 0; i < allOpenOrder.size(); i++) {
			order = orderService.getOrder(allOpenOrder.get(i).getOrderId());
			if(String.valueOf(order.getIsValid()).equals("1")&&!String.valueOf(order.getStatus()).equals("4")){
				//确认状态的订单
				if(order.getInnerCode()!=null){
					// An order counts as confirmed as soon as it carries an inner code.
					confrimNum++;
				}
				//打印的订单
				if(order.getTotalpayId()!=null){
					// Ids are trimmed on both sides before comparing. Each TotalPay with that id
					// whose printnum1 is above zero adds one, so with unique ids an order adds at
					// most one.
					for (int j = 0; j < totalPayAll.size(); j++) {
						if(totalPayAll.get(j).getId().trim().equals(order.getTotalpayId().trim())){
							if(totalPayAll.get(j).getPrintnum1()>0){
								printNum++;
							}
						}
					}
				}
				//开台
				if(order.getSeatId()!=null){
					// The contains check keeps a seat shared by several kept orders from being
					// listed or counted twice. Example: two orders on seat A give one entry and a
					// count of 1.
					for (int j = 0; j < allSeats.size(); j++) {
						if(allSeats.get(j).getId().trim().equals(order.getSeatId().trim())){
							if(!seat.contains(allSeats.get(j))){
								seat.add(allSeats.get(j));
								openSeatNum++;
							}
						}
					}
				}
				// Every order that passed the validity and status test is listed, whether or not
				// it raised any counter.
				orders.add(order);
			}
		}
		
		queryBuilder.newCriteria();
		queryBuilder.eq("ISVALID", Base.TRUE);
		this.areaAll = baseService.query(Area.class, queryBuilder);
		
		queryBuilder.newCriteria();
		queryBuilder.eq("ISVALID", Base.TRUE);
		this.seatAll = baseService.query(Seat.class, queryBuilder);
		
		this.seatNoOpen = new ArrayList<Seat>();
		for (int j = 0; j < seatAll.size(); j++) {
			// A valid seat counts as not open when seatDao reports no record for its id.
			if(!seatDao.hasSeatRecord(seatAll.get(j).getId())){
				seatNoOpen.add(seatAll.get(j));
			}
		}
		
		
		queryBuilder.newCriteria();
		// newCriteria with no condition added loads every menu, including invalid ones.
		this.menuAll = baseService.query(Menu.class, queryBuilder);
		
		queryBuilder.newCriteria();
		queryBuilder.eq("ISVALID", Base.TRUE);
		reserveAll = baseService.query(Reserve.class,queryBuilder);
		// The reservation count comes from a second query with the same valid-only condition, and
		// it stays 0 when the first query returns null.
		if(reserveAll!=null){
			queryBuilder.newCriteria();
			queryBuilder.eq("ISVALID", Base.TRUE);
			reserNum = baseService.query(Reserve.class,queryBuilder).size();
		}
		
		confirmOrderNum = String.valueOf(confrimNum);
		// The local openSeatNum shadows the field, hence this.openSeatNum for the string copy.
		this.openSeatNum = String.valueOf(openSeatNum);
		reserveOrderNum = String.valueOf(reserNum);
		printOrderNum = String.valueOf(printNum);
		return SUCCESS;
	}
	
	public String ConfirmOrder(){
		try{
			// confirmOrderRes becomes "1" when confirmOrder returns normally and "0" on any
			// exception; the exception itself is not kept.
			orderService.confirmOrder(orderId, operatorId);
			confirmOrderRes = "1";
		} catch(Exception e){
			confirmOrderRes = "0";
		}
		
		return SUCCESS;
	}

	public String CancelInstances(){
		try{
			// The four arrays and memo are passed unchanged to cancelInstances, and the result
			// flag follows the same "1"/"0" rule as ConfirmOrder.
			orderService.cancelInstances(instanceIds, buyNumbers, accountNumbers, versions, memo, operatorId);
			cancelInstancesRes = "1";
		} catch(Exception e){
			cancelInstancesRes = "0";
		}
		return SUCCESS;
	}
	
	
	
	
	public List<Seat> getSeatAll() {
		return seatAll;
	}
	public List<Area> getAreaAll() {
		return areaAll;
	}
	public List<Seat> getSeat() {
		return seat;
	}
	public String getPrintOrderNum() {
		return printOrderNum;
	}
	public String getReserveOrderNum() {
		return reserveOrderNum;
	}
	public String getOpenSeatNum() {
		return openSeatNum;
	}
	public String getConfirmOrderNum() {
		return confirmOrderNum;
	}

	/**
	 * Published as property order, although it holds the list of kept orders.
	 */
	public List<Order> getOrder() {
		return orders;
	}

	public void setOrderService(IOrderService orderService) {
		this.orderService = orderService;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getConfirmOrderRes() {
		return confirmOrderRes;
	}

	public void setInstanceIds(String[] instanceIds) {
		this.instanceIds = instanceIds;
	}

	public void setBuyNumbers(Double[] buyNumbers) {
		this.buyNumbers = buyNumbers;
	}

	public void setAccountNumbers(Double[] accountNumbers) {
		this.accountNumbers = accountNumbers;
	}

	public void setVersions(Integer[] versions) {
		this.versions = versions;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public List<TotalPay> getTotalPayAll() {
		return totalPayAll;
	}
	
	public List<Reserve> getReserveAll() {
		return reserveAll;
	}
	
	public String getCancelInstancesRes() {
		return cancelInstancesRes;
	}
	
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}
	
	public void setSystemLoadService(ISystemLoadService systemLoadService) {
		this.systemLoadService = systemLoadService;
	}
	
	public List<Menu> getMenuAll() {
		return menuAll;
	}

	public List<Seat> getSeatNoOpen() {
		return seatNoOpen;
	}
}
