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
	 * @param totalPayId
	 * @return
	 */
	ServiceBillVO getServiceBillVO(String totalPayId);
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
	 * @param username 用户名
	 * @param password 密码
	 * @param isForce 是否强制
	 * @param ratio 折扣比例
	 * @return
	 */
    CheckPermissionResult checkHasRatioPermission(String username, String password, Boolean isForce, Double ratio);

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
	 * @param username 用户名
	 * @param password 密码
	 * @param discountPlanId 优惠方案id
	 * @return CheckPermissionResult
	 */
	CheckPermissionResult checkHasDiscountPlanPermission(String username, String password, String discountPlanId);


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
	 * @param totalPayId 账单id
	 * @param ratio 折扣比例
	 * @param isForce 是否强制
	 * @param agioReason 打折原因
	 * @param operatorId 操作者
	 */
    void calculateAll(String totalPayId, double ratio, boolean isForce, String agioReason, String operatorId);

	/**
	 * 以原价指定对象计算
	 *
	 * @param instanceIds 指定对象id
	 * @param totalPayId 账单id
	 * @param ratio 折扣的比例
	 * @param isForce 是否强制
	 * @param agioReason 打折原因
	 * @param operatorId 操作者
	 */
    void calculateInstances(String totalPayId, String[] instanceIds, double ratio, boolean isForce, String agioReason, String operatorId);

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
	 * @param totalPayId
	 * @param discountPlanId
	 * @param isForce
	 * @param agioReason
	 * @param operatorId
	 */
	void calculateByDiscountPlan(String totalPayId, String discountPlanId, boolean isForce, String agioReason, String operatorId);

    /**
     * 结账
     *
     * @param totalPayId 账单id
     * @param invoiceAmount 发票金额，null 时不改
     * @param operatorId 操作者
     * @return 是否结账完成
     */
	boolean endPay(String totalPayId, Double invoiceAmount, String operatorId);

	/**
	 * 撤销结账
	 *
	 * @param totalPayId
	 * @param operatorId
	 * @param checkedUserId
	 * @param cancelReason
	 */
	void cancelPay(String totalPayId, String operatorId, String checkedUserId, String cancelReason);

    /**
     * 开票
     *
     * @param totalPayId 账单ID
     * @param operatorId 操作者
     * @param invoiceAmount 发票金额
     */
	void invoicing(String totalPayId, String operatorId, double invoiceAmount);

    /**
     * 保存修改PayDetail
     * @param kindPayId 结账种类
     * @param payFee 实际收款
     * @param charge 找零
     * @param totalPayId 账单id
     * @param payDetailVOs 结账明细参数
     * @param operator
     * @param opUserId
     */
    Pay saveOrUpdatePay(String kindPayId, double payFee, double charge, String totalPayId, List<PayDetailVO> payDetailVOs, String operator, String opUserId);

	/**
	 * 清空结账信息，保留结账种类
	 * @param totalPayId 账单ID
	 */
	void clearPay(String totalPayId);

	/**
	 * 取得pay
	 * @param totalPayId 账单ID
	 * @param kindPayId 支付种类ID
	 */
	Pay getPay(String totalPayId, String kindPayId);

	/**
	 * 取支付明细
	 * @param payId 支付ID
	 * @param kindPayDetailId 支付明细ID
	 * @return
	 */
	PayDetail getPayDetail(String payId, String kindPayDetailId);

	AlipayResult netPay(String totalpayId, double amount, String entityPwd, String opUserId, String entityId);

	AlipayResult queryAlipayOeder(String qrcode, String opUserId, String entityId, String entityPwd);

	AlipayResult alipayRefund(String qrcode, Double amount, boolean whole, String opUserId, String entityId, String entityPwd);

	void netPaySave(String totalpayId, String opUserId, AlipayResult alipayResult);
}
