package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.kitchen.vo.KitchenMessageResult;
import com.elnolin.eatery.server.vo.InstanceGetBillVO;
import com.elnolin.eatery.vo.KitchenMessage;
import com.elnolin.eatery.vo.KitchenResult;
import com.elnolin.eatery.vo.KitchenWaitOrders;
import com.elnolin.kitchen.bo.InstanceGetBill;
import com.elnolin.kitchen.bo.InstanceGetOp;
import com.elnolin.kitchen.bo.Pantry;

import java.util.List;

/**
 * Kitchen-side view of an order: "get bill" records keyed by kitchenBillId and grouped by orderId.
 * It also covers their operation logs, kitchen messages and the pantry printers. Each relate call
 * returns a KitchenResult and takes isValid as the validity flag to record.
 */
public interface IKitchenService extends IKeepClass {

	/**
	 * 统计订单的取菜单数量
	 * 
	 * @param pantryPointId
	 */
	public int countInstanceGetBill(String pantryPointId);

	/**
	 * 查询订单的厨房信息
	 * 
	 * @param pantryPointId
	 */
	public KitchenWaitOrders queryKitchOrders(String pantryPointId);

	/**
	 * 与商品关联
	 * 
	 * @param instanceGetBillId
	 * @param cardNo
	 * @param isForce
	 *            是否有效 (如果已经关联一次了，再关联剩余的)
	 */
	public KitchenResult relateInstanceGetBill(String instanceGetBillId,
			String cardNo, boolean isForce);

	/**
	 * 与栈号关联
	 * 
	 * @param instanceGetBillId
	 * @param isForce
	 *            是否有效
	 */
	public KitchenResult relateInstanceGetBillByHand(String instanceGetBillId,
			boolean isForce);

	/**
	 * 与栈号批量关联
	 */
	public KitchenResult batchRelateInstanceGetBills(String[] instanceGetBillIds,
			boolean isForce);

	/**
	 * 改变商品单状态(取消)
	 * 
	 * @param cardNo
	 * @param status
	 */
	public InstanceGetBillVO changeInstanceGetBill(String cardNo,
			Short status);

	/**
	 * 
	 * 查询厨房消息
	 * 
	 * @param pantryPointId 发出请求的标志
	 */
	public List<KitchenMessage> queryKitchMessages(String pantryPointId);

	/**
	 * 提供当前的厨打机器
	 */
	public List<Pantry> getPantrys();

	/**
	 * 修改商品的座位(可用来修改排号)
	 * 
	 * @param orderId
	 * @param seatId
	 */
	public void changeInstanceGetBillSeat(String orderId, String seatId);

	/**
	 * 合并订单。
	 * 
	 * @param orderId
	 *            源order
	 * @param targetOrderId
	 *            目标order
	 */
	public void mergeOrder(String orderId, String targetOrderId);

	/**
	 * 获取订单关联的厨房记录
	 */
	public List<InstanceGetBill> getOrderInstanceGetBills(String orderId);

	/**
	 * 获取商品单的操作记录
	 * 
	 * @param instanceGetBillId
	 */
	public List<InstanceGetOp> getInstanceGetOps(String instanceGetBillId);

	/**
	 * 撤单后清理掉记录的订单操作
	 * 
	 * @param orderId
	 */
	public void endOrder(String orderId);

	/**
	 * 传菜分页
	 * 
	 * @param pageSize
	 */
	public Page<InstanceGetBill> getPageInstanceGetBills(String pantryPointId,
			int minutes, int pageNumber, int pageSize);

	/**
	 * 获取订单的打印消息
	 * 
	 * @param instanceGetBillId
	 */
	public String getPrintMessage(String instanceGetBillId);

	/**
	 * 根据当前订单查询出厨房状态
	 * 
	 * @param pantryCard
	 */
	public List<InstanceGetBill> queryInstanceGetBills(String pantryCard);

	/**
	 * 查询版本号大于等于它的消息
	 * 
	 * @param pantryPointId
	 *            发起者标识
	 * @param startVersion
	 *            版本号由调用者指定
	 */
	public KitchenMessageResult queryIncrementKitchenMessages(String pantryPointId,
			long startVersion);
	
	/**
	 * Paged like getPageInstanceGetBills, but it counts from pageIndex and filters by a String
	 * operateType instead of an int status tab. It is scoped by both kitchenId and shopId.
	 */
	public Page<InstanceGetBill> queryOperatedInstanceGetBill(String pantryPointId,String keyword,int pageIndex,int pageSize,String  opUserId);
	
}
