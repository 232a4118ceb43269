package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.server.vo.OrderStatVO;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.SeatStatus;
import com.elnolin.protocol.bo.WaitSendRecord;

import java.util.List;

/**
 * Seat-bound order operations: create, merge, split, transfer, urge and cancel. Each state change
 * takes a uniqueKey or shopId as version information.
 */
public interface ISeatService extends IKeepClass {
	/**
	 * Boxed Short so it can go straight into Short parameters such as processSeatStatus's status.
	 * An int literal will not box to Short in a method call. Compare with equals.
	 */
	public static final Short TWO = 2;

	/**
	 * Boxed Short for the same reason; compare with equals.
	 */
	public static final Short THREE = 3;

	/**
	 * Boxed Short for the same reason; compare with equals.
	 */
	public static final Short ONE = 1;

	/**
	 * 根据餐位code得到订单（合并订单不用，合并有专门的处理逻辑）
	 * 
	 * @param seatId
	 *            座位code
	 * @return 订单集合
	 */
	public Order[] getSeatOrders(String seatId);

	/**
	 * PC端散点
	 * 创建座位和台位无关联订单
	 * 
	 * @param order
	 * @param operatorId
	 * @param bookType
	 *            0表示曼点，1表示电话支付，2表示扫码支付，3表示声明支付
	 */
	public Order creatOrder(Order order, String operatorId, Short bookType);

	/**
	 * 创建无关联台位订单
	 * 
	 * @param order
	 * @param operatorId
	 * @param bookType
	 * @param deviceId
	 * @param offlineOrderId
	 */
	public Order createOfflineOrder(Order order, String operatorId,
			Short bookType, String deviceId, String offlineOrderId);

	/**
	 * 在排队宝开单
	 * 
	 * @param order
	 */
	public Order createGuestQueueOrder(String guestQueueId, Order order,
			String operatorId, Short bookType);

	/**
	 * 合并订单,散菜合并 
	 * 
	 * @param sourceOrderId
	 *            主订单
	 * @param targetOrderId
	 *            被合并的订单
	 * @param operatorId
	 *            版本信息
	 */
	public void mergeOrder(String sourceOrderId, String targetOrderId,
			String operatorId);

	/**
	 * 合并某台位号下的所有已下单订单
	 * 
	 * @param orderIds
	 * @param operatorId
	 */
	public void mergeSeatOrders(String[] orderIds, String operatorId);


	/**
	 * 机顶盒批量撤单用
	 * 
	 * @param orderId
	 *            订单id
	 * @param lastVer
	 *            单独处理关于套菜与规格的商品取消
	 * @param memo
	 *            临时id字段
	 * @param operatorId
	 *            版本信息
	 */
	public void cancelOrder(String orderId, Integer lastVer, String memo,String operatorId);
	

	/**
	 * 保存订单各种状态变化
	 * 
	 * @param id
	 * @param type
	 *            0表示取消订单，1表示作废订单
	 * @param memo
	 * @param operatorId
	 */
	public void changeOrder(String id, Integer type, String memo, String operatorId);

	/**
	 * 在将发生改变的字段值放到传递过去的对象中，新增字段只能是从前端传来的
	 * speed,peopleCount,orderId,memo
	 * 
	 * @param order
	 */
	public void updateOrder(Order order, String operatorId);

	/**
	 * 根据订单id，催单，但是没有订单中的商品的状态判断
	 * 
	 * @param orderId
	 */
	public void urgeOrder(String orderId, String operatorId);

	/**
	 * 根据商品id 执行催菜操作
	 * 
	 * @param ids
	 *            商品ids
	 * @param operatorId
	 */
	public void urgeInstances(String[] ids, String operatorId);

	/**
	 * 转台商品(服务员端发起,抢单，分单)
	 * 
	 * @param fromOrderId
	 *            订单id
	 * @param ids
	 *            商品id
	 * @param buyNumbers
	 *            数量
	 * @param operatorId
	 *            唯一表示
	 */
	public void transInstances(String fromOrderId, String[] ids, Double[] buyNumbers, Double[] accountNumbers, Integer[] lastVers,
			String toOrderId, String operatorId);

	/**
	 * 商品分单（服务员端发起的抢单，菜位的话，直接得到相应的order就可以）
	 * 
	 * @param orderId
	 *            订单id
	 * @param ids
	 *            商品ids
	 * @param buyNumbers
	 *            数量
	 * @param memo
	 *            临时id字段
	 * @param operatorId
	 *            版本信息
	 */
	public void detachOrder(String orderId, String[] ids, Double[] buyNumbers, Double[] accountNumbers,
			String memo, String operatorId);

	/**
	 * 订单统计
	 * 
	 * @param areaId
	 * @return 订单统计的list
	 */
	public List<OrderStatVO> getOrderStat(String areaId);

	/**
	 * 根据台位号报订单情况
	 * 
	 * @param seatId
	 *            台位id
	 * @return 台位状态
	 */
	public SeatStatus getSeatStatus(String seatId);

	/**
	 * 获得所有的座位状态
	 * 
	 * @return 座位状态
	 */
	public List<SeatStatus> getAllSeatStatus();

	/**
	 * 根据缓存中的订单更新座位状态
	 */
	public void initSeatStatus();

	/**
	 * 清除台位状态
	 * 
	 * @param seatId
	 */
	public void cleanSeat(String seatId);

	/**
	 * 更新打印次数
	 * 
	 * @param totalPayId
	 */
	public void updateSeatStatusPrintCount(String totalPayId);

	/**
	 * 通过台位号修改座位状态
	 * 
	 * @param seatId
	 * @param status
	 *            订单状态
	 */
	public void processSeatStatus(String seatId, Short status);

	/**
	 * 初始化等候操作记录
	 */
	public List<WaitSendRecord> getWaitRecord();

}
