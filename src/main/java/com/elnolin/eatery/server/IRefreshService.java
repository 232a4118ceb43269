package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.server.vo.MenuBalanceList;
import com.elnolin.eatery.server.vo.MenuTimePriceList;
import com.elnolin.eatery.server.vo.MsgNotifyList;
import com.elnolin.eatery.server.vo.SeatReserveList;
import com.elnolin.eatery.server.vo.SeatStatuses;
import com.elnolin.eatery.server.vo.ShowMenuVOList;
import com.elnolin.eatery.server.vo.TotalPayList;
import com.elnolin.eatery.vo.ShopOrders;

/**
 * 刷新接口
 */
public interface IRefreshService extends IKeepClass {

	// 获得所有未下单，未结账，未取消的订单，按单号升序
	public ShopOrders getOrders(long lastTime);

	// 获得所有的座位状态
	public SeatStatuses getSeatStatuses(long lastTime);

	// 得到当前系统时间
	public long getCurrentTime();

	// 更新客户最新的菜品余量
	public MenuBalanceList getMenuBalances(long lastTime);

	// 获得上次刷新时间之后更新的菜品
	public ShowMenuVOList getShowMenuVOList(long lastTime);

	// 获得上次刷新时间之后更新的预点菜菜品
	public ShowMenuVOList getBookShowMenuVOList(long lastTime);

	// 返回的时间价菜的信息
	public MenuTimePriceList getMenuTimePriceList(long lastTime);

	// 刷新totlaPay
	public TotalPayList getTotalPayList(long lastTime);

	// 刷新seatreseve
	public SeatReserveList getSeatReserveList(long lastTime);

	// 返回通知类信息(如服务员呼叫等)
	public MsgNotifyList getMsgNotifyList(long lastTime);
}
