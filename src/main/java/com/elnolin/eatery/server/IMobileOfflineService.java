package com.elnolin.eatery.server;

import com.elnolin.eatery.offline.bo.SendResult;
import com.elnolin.eatery.work.bo.Instance;

import java.util.List;

/**
 * Sends instances to an order from a mobile device. Four variants return SendResult. The WithExtra
 * form adds fieldValue to the full set. The Simple form omits seat, people count, confirm flag,
 * device and memo. The WithFlags form keeps the confirm flag and device code. peopleCount is an
 * Integer and may be null. Does not extend IKeepClass.
 */
public interface IMobileOfflineService {

	/**
	 * 新增商品接口(新建/)
	 * 
	 * @param deviceId
	 * @param offlineOrderId
	 * @param seatId
	 * @param instances
	 * @param menuTimeId
	 * @param peopleNum
	 * @param isWaits
	 * @param isPrints
	 * @param memo
	 * @param loginUserId
	 */
	public SendResult sendInstances2(String deviceId, String offlineOrderId,
			String seatId, List<Instance> instances, String menuTimeId,
			Integer peopleNum, boolean isWaits, boolean isPrints,
			String memo, String loginUserId);
	
	/**
	 * 新增扩展字段备注商品的接口
	 * @param deviceId
	 * @param offlineOrderId
	 * @param seatId
	 * @param instances
	 * @param menuTimeId
	 * @param peopleNum
	 * @param isWaits
	 * @param isPrints
	 * @param memo
	 * @param userName
	 * @param password
	 */
	public SendResult sendInstancesWithExtra(String deviceId, String offlineOrderId,
			String seatId, List<Instance> instances, String menuTimeId,
			Integer peopleNum, boolean isWaits, boolean isPrints,
			String memo, String userName, String password);
	/**
	 * 新增商品的(接口)
	 * 
	 * @param deviceId
	 * @param orderId
	 * @param instances
	 * @param isWaits
	 * @param loginUserId
	 */
	public SendResult sendInstancesSimple(String deviceId, String orderId,
			List<Instance> instances, boolean isWaits, String loginUserId);
	
	/**
	 * 发送标志
	 * @param deviceId
	 * @param orderId
	 * @param instances
	 * @param isWaits
	 * @param isPrints
	 * @param userName
	 * @param password
	 */
	public SendResult sendInstancesWithFlags(String deviceId, String orderId,
			List<Instance> instances, boolean isWaits, boolean isPrints,
			String userName, String password);
}
