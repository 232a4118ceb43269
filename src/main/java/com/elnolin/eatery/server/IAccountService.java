package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.PayDetail;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.embed.vo.CheckPermissionResult;
import com.elnolin.eatery.server.vo.PayDetailVO;
import com.elnolin.eatery.vo.ServiceBillVO;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.TotalPay;

import java.util.Date;
import java.util.List;

/**
 * <p>结账模块服务接口</p>
 */
public interface IAccountService extends IKeepClass {


    /**
     * 通过{@code TOTAL_PAY_ID}获取所包含的订单ID
     *
     * @param totalPayId 类型：String 含义：总账单ID
     * @return 所包含的订单ID
     */
    public String[] getOrderIdsByTotalPayId(String totalPayId);

    /**
     * 通过{@code TOTAL_PAY_ID}获取所包含的订单
     *
     * @param totalPayId 必填 类型：String 含义：总账单ID
     * @return 所包含的订单
     */
    public List<Order> getOrdersByTotalPayId(String totalPayId);

    /**
     * 通过{@code TOTAL_PAY_ID}查找总账单
     *
     * @param totalPayId 必填 类型：String 含义：总账单ID
     * @return {@code TOTAL_PAY_ID}的总账单
     */
    public TotalPay getTotalPay(String totalPayId);

    /**
     * 修改总账单的费用方案
     *
     * @param totalPayId        必填 类型：String 含义：总账单ID
     * @param orderIds          必填 类型：String数组 含义：总账单下要做费用方案的订单ID
     * @param feePlanIds        必填 类型：String数组 含义：费用方案ID
     * @param isMinConsumeRatio 必填 类型：Short 含义：最低消费是否打折
     * @param isServiceFeeRatio 必填 类型：Short 含义：服务费是否打折
     * @param isNew             必填 类型：boolean 含义：是否按撤单规则校验总账单
     * @param userId            必填 类型：String 含义：当前用户ID
     * @param operatorName      必填 类型：String 含义：操作员名称
     */
    public void updateTotalPayFeePlan(String totalPayId,
                                      String[] orderIds,
                                      String[] feePlanIds,
                                      Short isMinConsumeRatio,
                                      Short isServiceFeeRatio,
                                      boolean isNew,
                                      String userId,
                                      String operatorName);

    /**
     * 合并消费订单
     *
     * @param totalPayId 必填 类型：String
     *                   含义：总账单ID
     * @param orderIds   必填 类型：String[]
     *                   含义：要合并账单的订单ID
     * @param operatorId 必填 类型：String
     *                   含义：用户ID
     */
    public void mergeOrderAccount(String totalPayId,
                                  String[] orderIds,
                                  String operatorId);

    /**
     * 生成总账单
     *
     * @param orderId
     * @return
     */
    public TotalPay generatorTotalPay(String orderId);

    /**
     * 按明细计算整单
     *
     * @param totalPayId 合并账单的总账单ID
     * @param ratio      调整比率
     * @param isForceRatio 是否强制打折
     * @param isEdit
     * @param isForce
     * @param operatorId
     * @param userId
     */
    public void calculateAll(String totalPayId, double ratio, boolean isForceRatio, boolean isEdit, boolean isForce,
                             String operatorId, String userId);

    /**
     * 计算指定菜品的金额
     *
     * @param totalPayId
     * @param instanceIds
     * @param versions
     * @param ratio
     * @param isForceRatio
     * @param isForce
     * @param operatorId
     * @param userId
     */
    public void calculateInstances(String totalPayId, String[] instanceIds, long[] versions, double ratio, boolean isForceRatio,
                                   boolean isForce, String operatorId, String userId);

    /**
     * 根据会员卡号进行结算
     *
     * @param totalPayId
     * @param cardId
     * @param cardEntityId
     * @param operatorId
     */
    public void calculateByCard(String totalPayId, String cardId, String cardEntityId, String operatorId);

    /**
     * 按菜单分类进行计算
     *
     * @param totalPayId
     * @param kindMenuIds
     * @param ratios
     * @param isForceRatio
     * @param isEdit
     * @param operatorId
     * @param userId
     */
    public void calculateByBookMenuKind(String totalPayId, String[] kindMenuIds, double[] ratios,
                                        boolean isForceRatio, boolean isEdit, String operatorId,
                                        String userId);

    /**
     * 根据会员价方案重新计算
     *
     * @param totalPayId
     * @param discountPlanId
     * @param isEdit
     * @param isForce
     * @param operatorId
     * @param userId
     */
    public void calculateByDiscountPlan(String totalPayId, String discountPlanId, boolean isEdit, boolean isForce,
                                        String operatorId, String userId);

    /**
     * 依据{@code TOTAL_PAY_ID}获取订单账单
     *
     * @param totalPayId 必填 订单账单ID
     * @return 订单账单
     */
    public ServiceBillVO getServiceBillVO(String totalPayId);

    /**
     * 结账
     *
     * @param totalPayId
     * @param invoice
     * @param isNew
     * @param memo
     * @param operateTime
     * @param operatorId
     */
    public void endPay(String totalPayId, Double invoice, boolean isNew, String memo, Date operateTime, String operatorId);

    /**
     * 结账并记录发票备注
     *
     * @param totalPayId
     * @param invoice
     * @param isNew
     * @param memo
     * @param operateTime
     * @param operatorId
     * @param invoiceMemo
     */
    public void endPayWithInvoiceMemo(String totalPayId, Double invoice, boolean isNew, String memo, Date operateTime, String operatorId, String invoiceMemo);

    /**
     * 对总账单开票
     *
     * @param totalPayId
     * @param invoice
     */
    public void invoiceAccount(String totalPayId, Double invoice);

    /**
     * 对账单支付
     *
     * @param totalPayId
     * @param preCardPay
     * @param payDetails
     * @param cardId
     * @param invoice
     * @param isNew
     * @param memo
     * @param operateTime
     * @param operatorId
     */
    public void payOnce(String totalPayId, Pay preCardPay,
                        PayDetail[] payDetails, String cardId, Double invoice, boolean isNew, String memo,
                        Date operateTime, String operatorId);

    /**
     * 获取账单支付明细
     *
     * @param totalPayId
     * @return
     */
    public PayDetailVO[] getPayDetails(String totalPayId);

    /**
     * 作废支付
     *
     * @param totalPayId
     * @param operatorId
     * @param operateTime
     * @param ratioAuthority
     * @param operatorName
     */
    public void cancelPay(String totalPayId, String operatorId, Date operateTime, String ratioAuthority,
                          String operatorName);

    /**
     * 根据订单ID获取账单
     *
     * @param orderId
     * @return
     */
    public ServiceBillVO getOrderBillByOrderId(String orderId);

    /**
     * 获取总账单的菜类
     *
     * @param totalPayId
     * @return
     */
    public List<KindMenu> getMenuKindByTotalPayId(String totalPayId);

    /**
     * 获取总账单结账用的菜类
     *
     * @param totalPayId
     * @return
     */
    public List<KindMenu> getAcountMenuKindByTotalPayId(String totalPayId);

    /**
     * 获取门店所有收银员
     *
     * @param businessDate
     * @return
     */
    public List<User> getAllCashier(String businessDate);

    /**
     * @param account
     * @param password
     * @param isForceRatio
     * @param ratio
     * @return
     */
    public CheckPermissionResult checkHasRatioPermission(String account, String password, Boolean isForceRatio,
                                                         Double ratio);

    /**
     * @param cardNo
     * @param isForceRatio
     * @param ratio
     * @return
     */
    public CheckPermissionResult checkHasRatioPermissionByCard(String cardNo, Boolean isForceRatio,
                                                               Double ratio);

    /**
     * @param account
     * @param password
     * @param discountPlanId
     * @return
     */
    public CheckPermissionResult checkHasDiscountPlanPermission(String account, String password, String discountPlanId);

    /**
     * @param cardNo
     * @param discountPlanId
     * @return
     */
    public CheckPermissionResult checkHasDiscountPlanPermissionByCard(String cardNo, String discountPlanId);

    /**
     * 清除调整比率
     *
     * @param totalPayId
     */
    public void clearRatio(String totalPayId);

    /**
     * 改变总单子的发票号
     *
     * @param totalPayId
     * @param userId
     * @param invoiceCodeMemo
     */
    public void changeAccountInvoiceCode(String totalPayId, String userId, String invoiceCodeMemo);
}
