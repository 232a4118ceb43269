package com.elnolin.embed.service;

import com.elnolin.eatery.server.vo.InstanceGetBillVO;
import com.elnolin.eatery.bo.Page;
import com.elnolin.embed.vo.KitchenMessage;
import com.elnolin.eatery.vo.KitchenResult;
import com.elnolin.eatery.vo.KitchenWaitOrders;
import com.elnolin.kitchen.bo.InstanceGetBill;
import com.elnolin.kitchen.bo.InstanceGetOp;
import com.elnolin.kitchen.bo.Pantry;

import java.util.List;

/**
 * 厨显接口
 *
 *
 */
public interface IKitchenService {
    /**
     * 获得状态为未绑定的kitchOrder
     * @param pantryPointId 出品点ID，空表示全部
     * @return
     */
    KitchenWaitOrders queryKitchOrders(String pantryPointId);

    /**
     * 根据instanceGetBillId和isForce更状态
     * @param instanceGetBillId
     * @param cardNo
     * @param isForce
     * @return
     */
	KitchenResult relateInstanceGetBill(String instanceGetBillId, String cardNo, boolean isForce);

	/**
	 * Same as the overload above but without the cardNo argument.
	 */
	KitchenResult relateInstanceGetBill(String instanceGetBillId, boolean isForce);

	InstanceGetBillVO changeInstanceGetBill(String cardNo, Short status);

    /**
     * 得到要撤销的orders
     * @param pantryPointId
     * @return
     */
    List<KitchenMessage> queryKitchMessages(String pantryPointId);

    /**
     * 查询窖子.
     * @return
     */
	List<Pantry> getPantrys();

	void changeInstanceGetBillSeat(String orderId, String seatId);

	/**
	 * Unlike IOrderService.mergeOrder, this takes no userId.
	 */
	void mergeOrder(String fromOrderId, String toOrderId);

	/**
	 * Tickets handled by opUserId, optionally of one pantry and matching keyword (dish name or
	 * pager card); pageNum and pageSize select the page returned.
	 */
	Page<InstanceGetBill> queryOperatedInstanceGetBill(String pantryId, String keyword, int pageNum, int pageSize, String opUserId);

	/**
	 * 根据orderId获取kitchens
	 * @param orderId 订单id
	 * @return list
	 */
	List<InstanceGetBill> getOrderInstanceGetBills(String orderId);

	/**
	 * Lists ops by instanceGetBillId, the same key relateInstanceGetBill takes.
	 */
	List<InstanceGetOp> getInstanceGetOps(String instanceGetBillId);

	void endOrder(String orderId);

	int countInstanceGetBill(String pantryPointId);

	/**
	 * 根据活动信息分页查询
	 * @param pantryPointId  出品点ID，空表示全部
	 * @param time 分钟数，只查此前创建的
	 * @param pageNum 页码
	 * @param pageSize 页大小
	 * @return page
	 */
	Page<InstanceGetBill> getPageInstanceGetBills(String pantryPointId, int time, int pageNum,int pageSize);

	String getPrintMessage(String instanceGetBillId);

	/**
	 * 根据传菜卡号查询InstanceGetBill
	 * @param pantryCardCode
	 * @return list
	 */
	List<InstanceGetBill> queryInstanceGetBills(String pantryCardCode);
}
