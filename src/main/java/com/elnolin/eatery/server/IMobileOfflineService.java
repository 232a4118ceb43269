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
	 * @param shopId
	 * @param orderId
	 * @param seatCode
	 * @param instances
	 * @param operator
	 * @param peopleCount
	 * @param isPrint
	 * @param isConfirm
	 * @param deviceCode
	 * @param memo
	 */
	public SendResult sendInstances2(String shopId, String orderId,
			String seatCode, List<Instance> instances, String operator,
			Integer peopleCount, boolean isPrint, boolean isConfirm,
			String deviceCode, String memo);
	
	/**
	 * 新增扩展字段备注商品的接口
	 * @param shopId
	 * @param orderId
	 * @param seatCode
	 * @param instances
	 * @param operator
	 * @param peopleCount
	 * @param isPrint
	 * @param isConfirm
	 * @param deviceCode
	 * @param memo
	 * @param fieldValue
	 */
	public SendResult sendInstancesWithExtra(String shopId, String orderId,
			String seatCode, List<Instance> instances, String operator,
			Integer peopleCount, boolean isPrint, boolean isConfirm,
			String deviceCode, String memo, String fieldValue);
	/**
	 * 新增商品的(接口)
	 * 
	 * @param shopId
	 * @param orderId
	 * @param instances
	 * @param isPrint
	 * @param operator
	 */
	public SendResult sendInstancesSimple(String shopId, String orderId,
			List<Instance> instances, boolean isPrint, String operator);
	
	/**
	 * 发送标志
	 * @param shopId
	 * @param orderId
	 * @param instances
	 * @param isPrint
	 * @param isConfirm
	 * @param operator
	 * @param deviceCode
	 */
	public SendResult sendInstancesWithFlags(String shopId, String orderId,
			List<Instance> instances, boolean isPrint, boolean isConfirm,
			String operator, String deviceCode);
}
