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
     * @param shopId
     * @return
     */
    KitchenWaitOrders queryKitchOrders(String shopId);

    /**
     * 根据KitchId和mothed更状态
     * @param kitchId
     * @param mothed
     * @return
     */
	KitchenResult relateInstanceGetBill(String kitchId, String orderId, boolean mothed);

	/**
	 * Same as the overload above but without the orderId argument.
	 */
	KitchenResult relateInstanceGetBill(String kitchId, boolean mothed);

	InstanceGetBillVO changeInstanceGetBill(String cardNo, Short status);

    /**
     * 得到要撤销的orders
     * @param shopId
     * @return
     */
    List<KitchenMessage> queryKitchMessages(String shopId);

    /**
     * 查询窖子.
     * @return
     */
	List<Pantry> getPantrys();

	void changeInstanceGetBillSeat(String kitchId, String seatId);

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
	 * Lists ops by kitchId, the same key relateInstanceGetBill takes.
	 */
	List<InstanceGetOp> getInstanceGetOps(String kitchId);

	void endOrder(String orderId);

	int countInstanceGetBill(String shopId);

	/**
	 * 根据活动信息分页查询
	 * @param shopId  店铺id
	 * @param startPage 起始页
	 * @param pageSize 页大小
	 * @return page
	 */
	Page<InstanceGetBill> getPageInstanceGetBills(String shopId, int startPage, int pageSize,int orderType);

	String getPrintMessage(String kitchId);

	/**
	 * 根据门店id查询InstanceGetBill
	 * @param shopId
	 * @return list
	 */
	List<InstanceGetBill> queryInstanceGetBills(String shopId);
}
