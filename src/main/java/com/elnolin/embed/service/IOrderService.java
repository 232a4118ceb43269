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
     * @param bookType 菜谱类型，SystemConstants.BOOK_TYPE_MULTI 时须选菜谱
     * @return Order
     */
    Order createOrder(Order param, String userId, Short bookType);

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
     * @param seatId 座位ID
     * @param peopleNum 客人数
     * @param memo 备注
     * @param feeplanId 低消方案ID
     * @param menuTimeId 餐牌时价ID
     * @param isWait 是否等叫
     * @param isPrint 是否打印
     * @param operatorId 操作者
     * @return
     */
    Order editOrder(String orderId, String seatId, Integer peopleNum, String memo, String feeplanId, String menuTimeId, Short isWait, Short isPrint, String operatorId);

    /**
     * 点餐界面加载餐牌总合计概要信息
     * @param orderId 订单ID
     * @return List<KindMenuVO>
     */
    List<KindMenuVO> queryMenuTotal(String orderId);

    /**
     * 根据座位取订单
     * @param seatId 座位ID
     * @return List<Order>
     */
    List<Order> getOrdersBySeat(String seatId);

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
     * @param seatId
     * @return
     */
    SeatStatus clearSeat(String seatId);

    SeatStatus getSeatStatus(String seatId);
}
