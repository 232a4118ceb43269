package com.elnolin.embed.service;

import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.eatery.vo.KindMenuVO;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.SeatStatus;

import java.util.Date;
import java.util.List;

/**
 * 订单相关业务接口
 *
 */
public interface IOrderService {
    /**
     * 得到正常的订单
     * @return List<Order>
     */
	List<Order> getNormalOrders();

    /**
     * 得到正常的外卖订单
     * @return List<Order>
     */
	List<Order> getNormalRetailOrders();

    /**
     * 新增订单
     *
     * @param param 订单参数
     * @param userId 操作者
     * @param orderType 0：柜台点餐 1 外卖
     * @return Order
     */
    Order createOrder(Order param, String userId, Short orderType);

    /**
     * 叫起订单
     *
     * @param orderId 订单ID
     * @param userId 操作者
     */
    void confirmOrder(String orderId, String userId);

    /**
     * 催
     * @param orderId
     * @param userId
     */
	Order urgeOrder(String orderId, String userId);

	/**
	 * Returns void, so a caller that needs the order's state afterwards must read it again. reason
	 * is a plain String; ICacheService.getReasonsByCode offers reason entries as DicItem, but this
	 * signature does not require one of them. userId names the operator, as in the other order
	 * methods.
	 */
	void cancelOrder(String orderId, String reason, String userId);

    /**
     * 合并订单
     * @param fromOrderId 转出的订单ID
     * @param toOrderId 目标订单ID
     */
	void mergeOrder(String fromOrderId, String toOrderId, String userId);

	void mergeOrders(String toOrderId, List<String> fromOrderIds, String userId);

    /**
     * 编辑订单
     * @param orderId 订单ID
     * @param name 订单名称
     * @param peopleCount 客人数
     * @param seatCode 座位Code
     * @param areaId 地区ID
     * @param print 备注
     * @param status 订单状态
     * @param kindPayId 结账种类ID
     * @return
     */
    Order editOrder(String orderId, String name, Integer peopleCount, String seatCode, String areaId, String print, Short status, Short orderType, String kindPayId);

    /**
     * 点餐界面加载餐牌总合计概要信息
     * @param orderId 订单ID
     * @return List<KindMenuVO>
     */
    List<KindMenuVO> queryMenuTotal(String orderId);

    /**
     * 根据座位取订单
     * @param seatCode 座位Code
     * @return List<Order>
     */
    List<Order> getOrdersBySeat(String seatCode);

    /**
     * 取当前时刻有效时价
     * @param date
     * @return
     */
    List<MenuTime> getValidMenuTime(Date date);

    /**
     * 取当前时刻有效时价
     * @param date
     * @return
     */
    MenuTime getParticiuleMenuTime(Date date);

    /**
     * 解除座位关联
     * @param orderId
     * @return
     */
    SeatStatus clearSeat(String orderId);

    SeatStatus getSeatStatus(String seatId);
}
