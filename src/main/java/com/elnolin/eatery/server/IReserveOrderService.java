package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.docking.bo.WaitingOrder;
import com.elnolin.eatery.reserve.bo.Reserve;
import com.elnolin.eatery.reserve.bo.ReserveInstance;
import com.elnolin.eatery.reserve.bo.ReserveOrder;
import com.elnolin.eatery.reserve.bo.ReserveOrderList;
import com.elnolin.eatery.reserve.bo.ReserveSeat;
import com.elnolin.eatery.reserve.bo.Special;
import com.elnolin.eatery.system.bo.ReserveSet;

import java.util.Date;
import java.util.List;

/**
 * Times are passed as Strings in listReserves and listWaitingOrders, but getreserveOrderByTime
 * takes a Date. findReserveSeat takes an int customerId while every other id here is a String.
 * saveReserve and updateReserve take the reserve plus seat ids as an array.
 */
public interface IReserveOrderService extends IKeepClass{
	/***
	 * 获得预点预定设置
	 */
	public ReserveSet getReserveSet();
	
	/**
	 * 查询当前设置或新增前查询
	 */
	public List<ReserveSeat> listReserveSeats();
	
	/**
	 * 查询所有活动商品
	 */
	public List<Special> listSpecials();
	
	/**
	 * 获得当前添加的的活动
	 */
	public Special getCurrentSpecial();
	
	/**
	 * 根据状态查询以及相关的prams,返回订单列表
	 * @param num
	 * @param rangeType
	 * @param reserveDateStr
	 * @param endDateStr
	 * @param status
	 */
	public List<Reserve> listReserves(String num, String rangeType, String reserveDateStr, String endDateStr, Short status);
	
	/**
	 * 根据id查询商品列表
	 * @param reserveId
	 */
	public List<ReserveInstance> getReserveInstances(String reserveId);
	
	/**
	 * 根据id查询
	 * @param reserveId
	 */
	public ReserveSeat getReserveSeatByReserveId(String reserveId);
	
	/**
	 * 查询以id查询用的seat
	 * @param waitingOrderId
	 */
	public ReserveSeat getReserveSeatByWaitingOrderId(String waitingOrderId);
	
	/**
	 * 查询当前以确定和正在处理的等待订单
	 * @param status
	 */
	public List<WaitingOrder> listWaitingOrders(Short status, String num, String rangeType, String startDateStr, String endDateStr);
	
	
	/**
	 * 保存预定
	 * @param seatArray
	 */
	public void saveReserve(Reserve reserve, String[] seatArray);
	
	/**
	 * 保存并根据userModify判断是否需要更新商品
	 * @param reserveId
	 */
	public void saveReserveInstances(String reserveId, ReserveInstance[] instances);
	
	
	/**
	 * 根据 userModifyType确定是否修改
	 */
	public void updateReserve(Reserve reserve, String[] seatArray);
	
	
	/**
	 * 同意
	 */
	public void agreeCreateReserve(WaitingOrder waitingOrder, String currentUser);
	
	
	/**
	 * 拒绝
	 */
	public void refuseWaitingOrder(String waitingOrderId, String content);
	
	/**
	 * 取消预点预定订单所用
	 */
	public void cancelReserve(String reserveId, String content);
	
	/**
	 * List<ReserveOrder>
	 * @param reserveId
	 */
	public List<ReserveOrder> getReserveOrderList(String reserveId);
	
	/**
	 * List<ReserveOrderList> 
	 * @param time
	 */
	public List<ReserveOrderList> getreserveOrderByTime(Date time);
	
	/**
	 * 手机获得reserveSeat
	 * @param reserveSeatId
	 * @return reserveSeat
	 */
	public ReserveSeat getReserveSeatById(String reserveSeatId);
	
	/**
	 * 手机端查询
	 * @param min
	 * @return List<ReserveSeat>
	 */
	public List<ReserveSeat> findReserveSeat(int min);
	
	/**
	 * 根据reserveId查询reserve对象
	 * 手机端使用
	 * @param reserveId
	 */
	public Reserve getReserveById(String reserveId);
	
	
	/**
	 * Single WaitingOrder by its String id.
	 */
	public WaitingOrder getWaitingOrderById(String waitingOrderId);
}
