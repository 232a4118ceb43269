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
     * @param feeIds            必填 类型：String数组 含义：费用方案ID
     * @param bookFeeRate       必填 类型：Short 含义：订位费率
     * @param calculationMethod 必填 类型：Short 含义：计算方式
     * @param updateTotalPay    必填 类型：boolean 含义：是否修改总账单上的订位费率
     * @param currentUserId     必填 类型：String 含义：当前用户ID
     * @param operatorId        必填 类型：String 含义：用户ID
     */
    public void updateTotalPayFeePlan(String totalPayId,
                                      String[] orderIds,
                                      String[] feeIds,
                                      Short bookFeeRate,
                                      Short calculationMethod,
                                      boolean updateTotalPay,
                                      String currentUserId,
                                      String operatorId);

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
     * @param sub        是否使用子账单
     * @param useFee
     * @param calNdis
     * @param operatorId
     * @param shopId
     */
    public void calculateAll(String totalPayId, double ratio, boolean sub, boolean useFee, boolean calNdis,
                             String operatorId, String shopId);

    /**
     * 计算指定菜品的金额
     *
     * @param totalPayId
     * @param instanceId
     * @param account
     * @param ratio
     * @param sub
     * @param useFee
     * @param operatorId
     * @param shopId
     */
    public void calculateInstances(String totalPayId, String[] instanceId, long[] account, double ratio, boolean sub,
                                   boolean useFee, String operatorId, String shopId);

    /**
     * 根据会员卡号进行结算
     *
     * @param cardNo
     * @param tempId
     * @param useCouponTemplateId
     * @param operatorId
     */
    public void calculateByCard(String cardNo, String tempId, String useCouponTemplateId, String operatorId);

    /**
     * 按菜单分类进行计算
     *
     * @param bookType
     * @param bookKind
     * @param ratioTime
     * @param sub
     * @param useFee
     * @param operatorId
     * @param shopId
     */
    public void calculateByBookMenuKind(String bookType, String[] bookKind, double[] ratioTime,
                                        boolean sub, boolean useFee, String operatorId,
                                        String shopId);

    /**
     * 根据会员价方案重新计算
     *
     * @param dishDiscount
     * @param bookFeeRate
     * @param sub
     * @param useFee
     * @param operatorId
     * @param shopId
     */
    public void calculateByDiscountPlan(String dishDiscount, String bookFeeRate, boolean sub, boolean useFee,
                                        String operatorId, String shopId);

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
     * @param clientBillTotal
     * @param sub
     * @param operatorId
     * @param payTime
     * @param shopId
     */
    public void endPay(String totalPayId, Double clientBillTotal, boolean sub, String operatorId, Date payTime, String shopId);

    /**
     * 结账并记录发票备注
     *
     * @param totalPayId
     * @param clientBillTotal
     * @param sub
     * @param operatorId
     * @param payTime
     * @param shopId
     * @param invoiceMemo
     */
    public void endPayWithInvoiceMemo(String totalPayId, Double clientBillTotal, boolean sub, String operatorId, Date payTime, String shopId, String invoiceMemo);

    /**
     * 对总账单开票
     *
     * @param totalPayId
     * @param clientBillTotal
     */
    public void invoiceAccount(String totalPayId, Double clientBillTotal);

    /**
     * 对账单支付
     *
     * @param totalPayId
     * @param p
     * @param pays
     * @param operatorId
     * @param currentTotal
     * @param endPay
     * @param shopId
     * @param payTime
     * @param memo
     */
    public void payOnce(String totalPayId, Pay p,
                        PayDetail[] pays, String operatorId, Double currentTotal, boolean endPay, String shopId,
                        Date payTime, String memo);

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
     * @param payId
     * @param cancelPayTime
     * @param operatorId
     * @param shopId
     */
    public void cancelPay(String totalPayId, String payId, Date cancelPayTime, String operatorId,
                          String shopId);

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
     * @param shopId
     * @return
     */
    public List<User> getAllCashier(String shopId);

    /**
     * @param totalPayId
     * @param operatorId
     * @param useRatio
     * @param ratio
     * @return
     */
    public CheckPermissionResult checkHasRatioPermission(String totalPayId, String operatorId, Boolean useRatio,
                                                         Double ratio);

    /**
     * @param usePayId
     * @param useRatio
     * @param ratio
     * @return
     */
    public CheckPermissionResult checkHasRatioPermissionByCard(String usePayId, Boolean useRatio,
                                                               Double ratio);

    /**
     * @param totalPayId
     * @param operatorId
     * @param dishDiscount
     * @return
     */
    public CheckPermissionResult checkHasDiscountPlanPermission(String totalPayId, String operatorId, String dishDiscount);

    /**
     * @param usePayId
     * @param dishDiscount
     * @return
     */
    public CheckPermissionResult checkHasDiscountPlanPermissionByCard(String usePayId, String dishDiscount);

    /**
     * 清除调整比率
     *
     * @param totalPayId
     */
    public void clearRatio(String totalPayId);

    /**
     * 改变总单子的发票号
     *
     * @param accountId
     * @param newInvoiceCode
     * @param shopId
     */
    public void changeAccountInvoiceCode(String accountId, String newInvoiceCode, String shopId);
}
