package com.elnolin.embed.service;

import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.PayDetail;
import com.elnolin.eatery.vo.PayDetailVO;
import com.elnolin.embed.vo.AlipayResult;
import com.elnolin.embed.vo.CheckPermissionResult;
import com.elnolin.embed.vo.ServiceBillVO;

import java.util.List;

/**
 * 账单相关业务接口
 *
 */
public interface IAccountService {
	/**
	 * 取账单详情
	 *
	 * @param orderId
	 * @return
	 */
	ServiceBillVO getOrderBillByOrderId(String orderId);
	/**
	 * 根据账单id取账单详情
	 * @param serviceBillId
	 * @return
	 */
	ServiceBillVO getServiceBillVO(String serviceBillId);
	/**
	 * 取用户最大强制折扣比例
	 *
	 * @param userId 用户id
	 * @return
	 */
    Double getUserForceRatio(String userId);

	/**
	 * 取用户最大非强制折扣比例
	 *
	 * @param userId 用户id
	 * @return
	 */
	Double getUserRatio(String userId);

	/**
	 * 取用户可以使用的优惠方案id
	 *
	 * @param userId
	 * @return
	 */
	List<String> getUserDiscountPlans(String userId);

	/**
	 * 校验是否有使用该折扣的权限
	 *
	 * @param userId 用户id
	 * @param shopId
	 * @param isForce 是否强制
	 * @param ratio 折扣比例
	 * @return
	 */
    CheckPermissionResult checkHasRatioPermission(String userId, String shopId, Boolean isForce, Double ratio);

	/**
	 * 校验是否有使用该折扣的权限
	 *
	 * @param cardNo 卡号
	 * @param isForce 是否强制
	 * @param ratio 折扣比例
	 * @return
	 */
	CheckPermissionResult checkHasRatioPermissionByCard(String cardNo, Boolean isForce, Double ratio);

	/**
	 * 校验是否有使用该优惠方案的权限
	 *
	 * @param userId 用户id
	 * @param discountPlanId 优惠方案id
	 * @return CheckPermissionResult
	 */
	CheckPermissionResult checkHasDiscountPlanPermission(String userId, String discountPlanId, String shopId);


	/**
	 * 校验是否有使用该优惠方案的权限
	 *
	 * @param cardNo 卡号
	 * @param discountPlanId 优惠方案id
	 * @return CheckPermissionResult
	 */
	CheckPermissionResult checkHasDiscountPlanPermissionByCard(String cardNo, String discountPlanId);

	/**
	 * 以原价整体计算
	 *
	 * @param orderId 订单id
	 * @param ratio 折扣比例
	 * @param isForce 是否强制
	 * @param userId 操作者
	 * @param shopId  shopId
	 */
    void calculateAll(String orderId, double ratio, boolean isForce, String userId, String shopId);

	/**
	 * 以原价指定对象计算
	 *
	 * @param instanceId 指定对象id
	 * @param orderId 订单id
	 * @param ratio 折扣的比例
	 * @param isForce 是否强制
	 * @param userId 操作者
	 * @param shopId  shopId
	 */
    void calculateInstances(String orderId, String[] instanceId, double ratio, boolean isForce, String userId, String shopId);

	/**
	 * 按卡计费并结账
	 *
	 * @param orderId 订单id
	 * @param cardNo 卡号
	 * @param userId 操作者
	 * @param shopId  shopId
	 */
    void calculateByCard(String orderId, String cardNo, String userId, String shopId);

	/**
	 * 按优惠方案计算
	 *
	 * @param orderId
	 * @param discountPlanId
	 * @param isForce
	 * @param userId
	 */
	void calculateByDiscountPlan(String orderId, String discountPlanId, boolean isForce, String userId, String shopId);

    /**
     * 结账
     *
     * @param orderId 订单id
     * @param cashier 收银台
     * @param userId 操作者
     * @return 是否结账完成
     */
	boolean endPay(String orderId, Double cashier, String userId);

	/**
	 * 撤销结账
	 *
	 * @param orderId
	 * @param payId
	 * @param userId
	 * @param remark
	 */
	void cancelPay(String orderId, String payId, String userId, String remark);

    /**
     * 开票
     *
     * @param orderId 订单ID
     * @param payId 当前结账ID
     * @param ratio 折扣
     */
	void invoicing(String orderId, String payId, double ratio);

    /**
     * 保存修改PayDetail
     * @param orderId 订单id
     * @param cashier 收银台
     * @param received 实际收款
     * @param payKindId 结账种类
     * @param details 结账明细参数
     * @param userId
     * @param shopId
     */
    Pay saveOrUpdatePay(String orderId, double cashier, double received, String payKindId, List<PayDetailVO> details, String userId, String shopId);

	/**
	 * 清空结账信息，保留结账种类
	 * @param orderId 订单ID
	 */
	void clearPay(String orderId);

	/**
	 * 取得pay
	 * @param orderId 订单ID
	 * @param payKindId 支付种类ID
	 */
	Pay getPay(String orderId, String payKindId);

	/**
	 * 取支付明细
	 * @param payKindId 支付方式ID
	 * @param payKindDetailId 支付明细ID
	 * @return
	 */
	PayDetail getPayDetail(String payKindId, String payKindDetailId);

	AlipayResult netPay(String totalpayId, double amount, String entityPwd, String opUserId, String entityId);

	AlipayResult queryAlipayOeder(String qrcode, String opUserId, String entityId, String entityPwd);

	AlipayResult alipayRefund(String qrcode, Double amount, boolean whole, String opUserId, String entityId, String entityPwd);

	void netPaySave(String totalpayId, String opUserId, AlipayResult alipayResult);
}
