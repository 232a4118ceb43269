/*
 * Builds the online-payment bill for a settlement and records its payment. getNetPayConfig and
 * getServiceBill both read system config, where the ratio-mode value is split on "|" into a mode
 * code followed by either a ratio and force flag or a discount plan id. getServiceBill resets
 * every item's ratio, then prices each order's items by mode (plain sum, member price, whole-bill
 * ratio or discount plan). It adds service fees and minimum spend per order, merges the order
 * bills, applies tail rounding and fills the payment URL template. settleWaitingPay recalculates a
 * pending record through the account services and saves a payment of its fee. The pricing helpers
 * change the Instance objects in place, so the fees they set are what calculateServiceFees later
 * reads.
 */
package com.elnolin.taobao.netpay.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.docking.bo.WaitingPay;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.print.IPrintUtil;
import com.elnolin.eatery.server.IAccountService;
import com.elnolin.eatery.server.IOrderService;
import com.elnolin.eatery.server.IPaymentService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.ISystemDAO;
import com.elnolin.eatery.server.internal.IAccountInternalService;
import com.elnolin.eatery.server.vo.ServiceBill;
import com.elnolin.eatery.server.vo.TbttServiceBill;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.system.bo.DiscountDetail;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.view.internal.bo.OrderFee;
import com.elnolin.eatery.work.bo.FeeDetail;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.eatery.work.vo.NetPayConfig;
import com.elnolin.query.QueryBuilder;
import com.elnolin.taobao.netpay.server.ITbAccountService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MultiMap;
import org.apache.commons.collections.map.MultiValueMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Methods run in read-only transactions unless they say otherwise; settleWaitingPay is the only
 * one here that asks for a writable one.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class TbAccountServiceImpl implements ITbAccountService {

    /**
     * settleWaitingPay acts only on records whose status equals this value; any other status
     * returns without recalculating or saving a payment.
     */
    private Short pendingStatus = (short) 1;
    
    @Autowired
    private IBaseDAO baseDAO;
    
    @Autowired
    private IOrderService orderService;

    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    private IAccountInternalService accountInternalService;

    @Autowired(required = true)
    private IAccountService accountService;

    @Autowired(required = true)
    private ISystemDAO systemDAO;

    @Autowired(required = true)
    private IPaymentService paymentService;

    @Autowired(required = true)
    private IPrintUtil printUtil;

    @Override
    public NetPayConfig getNetPayConfig() {
        NetPayConfig config = new NetPayConfig();
        config.setOnlinePayEnable(false);
        config.setRatioMode(NetPayConfig.RATIO_MODE_NO);
        config.setIsforce(Base.FALSE);
        config.setRatio(Double.valueOf(100));
        config.setIsforce(Base.FALSE);

        String taobaoAccount = systemDAO.queryConfigValue("TAOBAO_ACCOUNT", null);

        String isOnlinePay = systemDAO.queryConfigValue("ONLINEPAY_ENABLE", "0");

        Short ratioMode = Short.valueOf("0");
        // 获取折扣配置的值
        String taobaoRatioValue = systemDAO.queryConfigValue("ONLINEPAY_RATIOMODE", null);

        String[] taobaoRatioValues = null;

        if (!StringUtil.isEmpty(taobaoRatioValue)) {
            // A limit of -1 keeps trailing empty fields, so the length checks below count every
            // "|" separator, e.g. "3|" gives two fields. A non-numeric first field makes
            // parseShort throw NumberFormatException.
            taobaoRatioValues = taobaoRatioValue.split("\\|", -1);
            ratioMode = Short.parseShort(taobaoRatioValues[0]);
        }
        config.setAccount(taobaoAccount);
        config.setRatioMode(ratioMode);

        // 是否开启线上支付
        if (isOnlinePay != null && isOnlinePay.equals("1")) {
            config.setOnlinePayEnable(true);
        }

        if (NetPayConfig.RATIO_MODE_ALL.equals(ratioMode)) { // 全体折扣
            // Ratio and force are taken only when there are exactly three fields, e.g.
            // "<mode>|85|1" gives ratio 85.0 and force TRUE; with any other count the defaults of
            // 100 and FALSE stay.
            if (taobaoRatioValues.length == 3) {
                config.setRatio(Double.valueOf(taobaoRatioValues[1]));
                config.setIsforce(taobaoRatioValues[2].equals("1") ? Base.TRUE : Base.FALSE);
            }
        } else if (NetPayConfig.RATIO_MODE_DISCOUNTPLAN.equals(ratioMode)) {
            // The plan id is set only when there are exactly two fields; otherwise it stays unset,
            // and settleWaitingPay's plan-mode assertion then throws.
            if (taobaoRatioValues.length == 2) {
                config.setDiscountPlanId(taobaoRatioValues[1]);
            }
        }

        return config;
    }

    /**
     * Adds service charges and minimum consumption for one order to serviceBill. Amount-based fees
     * use the origin and agio amounts already on the bill, so callers must sum the item amounts
     * first. Each fee detail line also adds an OrderFee holding its discounted amount. When the
     * order has no fee plan, the method returns before setting any charge or least amount.
     */
    @Transactional(readOnly = true)
    private void calculateServiceFees(String orderId, ServiceBill serviceBill,
            List<Instance> instances, TotalPay totalPay) {
        boolean isServiceFeeRatio = false;
        boolean isMinConsumeRatio = false;

        Order order = baseDAO.get(Order.class, orderId);

        // Null amounts become 0 so the percentage fees below can multiply them.
        if (serviceBill.getOriginAmount() == null) {
            serviceBill.setOriginAmount(0d);
        }
        if (serviceBill.getAgioAmount() == null) {
            serviceBill.setAgioAmount(0d);
        }

        String feeplanId = order.getFeePlanId();
        // 如果收费方案为空
        if (StringUtil.isEmpty(feeplanId)) {
            return;
        } else {
            // The discount flags come from totalPay only when the order carries a settlement id;
            // otherwise both stay false and no ratio applies.
            if (!StringUtil.isEmpty(order.getTotalpayId())) {
                isServiceFeeRatio = Base.TRUE.equals(totalPay.getIsServiceFeeRatio());
                isMinConsumeRatio = Base.TRUE.equals(totalPay.getIsMinConsumeRatio());
            }
        }

        // Ratios are stored as percentages, so a totalPay ratio of 85 becomes a factor of 0.85. It
        // applies only when full ratio and the matching flag are both TRUE.
        double serviceFeeRatio = 1d;
        double leastConsumeRatio = 1d;
        if (totalPay != null && Base.TRUE.equals(totalPay.getIsFullRatio())) {
            if (isServiceFeeRatio) {
                serviceFeeRatio = totalPay.getRatio() / 100d; // 全体折扣
            }

            if (isMinConsumeRatio) {
                leastConsumeRatio = totalPay.getRatio() / 100d;
            }
        }

        QueryBuilder query = queryBuilderFactory.createQueryBuilder(FeeDetail.class);
        query.eq("FEEPLANID", feeplanId);
        List<FeeDetail> feeDetails = baseDAO.query(FeeDetail.class, query);
        double orgServiceFeeTotal = 0d;
        double agioServiceFeeTotal = 0d;
        for (FeeDetail feeDetail : feeDetails) {
            Short calBase = feeDetail.getCalBase();
            // Details with no calculation base are skipped entirely and add no OrderFee.
            if (FeeDetail.CAL_BASE_NULL.equals(calBase)) {
                continue;
            }
            double originServiceFee = 0d;
            double agioServiceFee = 0d;
            if (FeeDetail.CAL_BASE_FIXED.equals(calBase)) {
                // A fixed fee, e.g. fee 10 with factor 0.85, gives origin 10 and agio 8.5.
                originServiceFee = feeDetail.getFee();
                agioServiceFee = originServiceFee * serviceFeeRatio;
            } else if (FeeDetail.CAL_BASE_AMOUNT.equals(calBase)) {
                // This fee is a percentage of the order amount, e.g. origin 200 with fee 10 gives
                // 20. The discounted side uses the agio amount (agio 170 gives 17) whenever the
                // service-fee flag is set, even without full ratio.
                originServiceFee = serviceBill.getOriginAmount() * feeDetail.getFee() / 100;

                if (isServiceFeeRatio) {
                    agioServiceFee = serviceBill.getAgioAmount() * feeDetail.getFee() / 100;
                } else {
                    agioServiceFee = originServiceFee;
                }
            } else if (FeeDetail.CAL_BASE_PEOPLE.equals(calBase)) {
                // A per-person fee; a null people count is treated as 0, so the fee becomes 0.
                originServiceFee = feeDetail.getFee() * NumberUtils.nullToZero(order.getPeopleCount());
                agioServiceFee = originServiceFee * serviceFeeRatio;
            } else if (FeeDetail.CAL_BASE_TIME.equals(calBase)) {
                // Time is billed in started units of standard minutes (default 60). For example,
                // an order open 130 minutes gives 2 full units plus a remainder, so 3 units; at
                // fee 5 that is 15. Because the current clock is used, repeated calls can give
                // larger results.
                int standard = 60;
                if (feeDetail.getStandard() != null) {
                    standard = feeDetail.getStandard();
                }

                Calendar now = Calendar.getInstance();
                Long nowTime = now.getTimeInMillis();
                Long openTime = order.getOpenTime();
                Long timeDiff = nowTime - openTime;
                Long count = timeDiff / (standard * 60 * 1000);
                if (Long.valueOf(timeDiff % (standard * 60 * 1000)) > 0) {
                    count++;
                }
                originServiceFee = feeDetail.getFee() * count;
                agioServiceFee = originServiceFee * serviceFeeRatio;
            } else if (FeeDetail.CAL_BASE_PER_MENU.equals(calBase)) {
                // Sums each item's own service fee: a fixed amount, or a percentage of the item
                // fee (fee 50 at 10 gives 5). Items whose mode is none are skipped, and with no
                // items both amounts stay 0.
                originServiceFee = 0;
                agioServiceFee = 0;
                if (instances != null && !instances.isEmpty()) {
                    for (Instance instance : instances) {
                        if (instance.getServiceFeeMode().equals(Instance.SERVICEFEEMODE_NO)) {
                            continue;
                        }
                        if (instance.getServiceFeeMode().equals(Instance.SERVICEFEEMODE_FIX)) {
                            originServiceFee = NumberUtils.add(originServiceFee,
                                    instance.getServiceFee());
                        } else if (instance.getServiceFeeMode().equals(Instance.SERVICEFEEMODE_RATIO)) {
                            originServiceFee = NumberUtils.add(originServiceFee,
                                    (instance.getFee() * instance.getServiceFee() / 100));
                        }
                    }
                    agioServiceFee = originServiceFee * serviceFeeRatio;
                }
            }

            orgServiceFeeTotal += originServiceFee;
            agioServiceFeeTotal += agioServiceFee;
            serviceBill.addOrderFee(new OrderFee(orderId, feeDetail.getId(), agioServiceFee));
        }
        // Only the totals are rounded; the amounts stored in each OrderFee stay unrounded.
        serviceBill.setOriginServiceCharge(NumberUtils.round(orgServiceFeeTotal));
        serviceBill.setAgioServiceCharge(NumberUtils.round(agioServiceFeeTotal));

        FeePlan plan = baseDAO.get(FeePlan.class, feeplanId);
        // With no fee plan record, the least amounts are left untouched.
        if (plan != null) {
            if (FeePlan.MIN_CONSUME_KIND_NULL.equals(plan.getMinConsumeKind())) { // 无
                serviceBill.setAgioLeastAmount(0d);
                serviceBill.setOriginLeastAmount(0d);
            } else { // 定 // 或与人数相关
                // A kind that is neither fixed nor per person leaves minConsume at 0. For example,
                // a per-person minimum of 100 with 3 people and factor 0.9 gives origin 300 and
                // agio 270.
                double minConsume = 0;
                if (FeePlan.MIN_CONSUME_KIND_FIX.equals(plan.getMinConsumeKind())) {
                    minConsume = plan.getMinConsume();
                } else if (FeePlan.MIN_CONSUME_KIND_PEOPLE.equals(plan.getMinConsumeKind())) {
                    minConsume = plan.getMinConsume()
                            * NumberUtils.nullToZero(order.getPeopleCount());
                }
                serviceBill.setAgioLeastAmount(NumberUtils.round(leastConsumeRatio * minConsume)
                        .doubleValue());
                serviceBill.setOriginLeastAmount(NumberUtils.round(minConsume));
            }
        }
    }

    /**
     * 只累加金额，不重新计算折扣
     * 
     * @param instances
     * @param serviceBill
     */
    private static void accumulateFees(List<Instance> instances, ServiceBill serviceBill) {
        // Every instance counts here, child items and items waiting to be sent included, unlike
        // applyRatioFees.
        for (Instance instance : instances) {
            serviceBill.setAgioAmount(NumberUtils.add(serviceBill.getAgioAmount(),
                    instance.getRatioFee()));

            serviceBill.setOriginAmount(NumberUtils.add(serviceBill.getOriginAmount(),
                    instance.getFee()));
        }
    }

    /**
     * Each item's ratio fee is rebuilt from its member fee before it is summed, while the origin
     * amount still adds the item's plain fee. Every instance is included.
     */
    private static void applyMemberFees(List<Instance> instances, ServiceBill serviceBill) {

        for (Instance instance : instances) {
            Double memberFee = instance.updateMemberFee();
            instance.updateRatioFee(memberFee);
            serviceBill.setAgioAmount(NumberUtils.add(serviceBill.getAgioAmount(),
                    instance.getRatioFee()));
            serviceBill.setOriginAmount(NumberUtils.add(serviceBill.getOriginAmount(),
                    instance.getFee()));
        }
    }

    /**
     * 计算全体折扣的结账,强制就是所有的都打折
     * 
     * @param instances
     * @param serviceBill
     * @param ratioValues
     */
    private static void applyRatioFees(List<Instance> instances, ServiceBill serviceBill,
            String[] ratioValues) {
        // When ratioValues is null, the default rate applies without force. Otherwise field 1 is
        // the ratio and field 2 the force flag; only "1" forces.
        boolean isForce = ratioValues != null && ratioValues[2].equals("1");
        Double ratio = ratioValues == null ? TotalPay.DEFAULT_AGIO_RATE : Double.valueOf(ratioValues[1]);
        for (Instance instance : instances) {
            // 子菜不能再有子菜
            Short instMenuStatus = instance.getStatus();
            // Only top-level items that are not waiting to be sent are priced and summed; child
            // items and waiting items add nothing to either amount.
            if (StringUtil.isEmpty(instance.getParentId())
                    && !Instance.STATUS_WAIT_SEND.equals(instMenuStatus)) {
                // Without force, only items explicitly marked FALSE fall back to the default rate;
                // a null isRatio still gets the discount. For example, "<mode>|80|0" gives 80 to
                // every item not marked FALSE.
                if (isForce || !Base.FALSE.equals(instance.getIsRatio())) {
                    instance.setRatio(ratio);
                    instance.updateFee();
                } else {
                    instance.setRatio(TotalPay.DEFAULT_AGIO_RATE);
                    instance.updateFee();
                }
                serviceBill.setAgioAmount(NumberUtils.add(serviceBill.getAgioAmount(),
                        instance.getRatioFee()));
                serviceBill.setOriginAmount(NumberUtils.add(serviceBill.getOriginAmount(),
                        instance.getFee()));
            }
        }
    }

    /**
     * 计算打折方案
     * 
     * @param instances
     * @param serviceBill
     * @param ratioValues
     * @param totalPay
     */
    private void applyDiscountPlan(List<Instance> instances, ServiceBill serviceBill,
            String[] ratioValues, TotalPay totalPay) {
        // Field 1 holds the plan id, matching the two-field format that getNetPayConfig reads.
        String discountPlanId = ratioValues[1];
        DiscountPlan plan = baseDAO.get(DiscountPlan.class, discountPlanId);
        // A member-price plan uses member pricing only, skipping the detail lookup and leaving the
        // totalPay ratio unchanged.
        if (Base.TRUE.equals(plan.getIsMemberPrice())) {
            this.applyMemberFees(instances, serviceBill);
        } else {
            // The plan ratio is written onto totalPay, and calculateServiceFees later reads it for
            // the service-fee and minimum-spend factors.
            totalPay.setRatio(plan.getRatio());
            QueryBuilder qb = queryBuilderFactory.createQueryBuilder(DiscountDetail.class);
            qb.eq("DISCOUNTPLANID", discountPlanId);
            List<DiscountDetail> details = baseDAO.query(DiscountDetail.class, qb);
            // Maps each kind-menu id to its configured ratio; if an id appears more than once, the
            // last detail wins.
            Map<String, Double> detailMap = new HashMap<String, Double>();
            if (details != null && !details.isEmpty()) {
                for (DiscountDetail detail : details) {
                    detailMap.put(detail.getKindMenuId(), detail.getRatio());
                }
            }

            Double defaultRatio = plan.getRatio();

            // detal中记录的是特殊配置，没配置的应该算作全体折扣
            QueryBuilder kmQb = queryBuilderFactory.createQueryBuilder(KindMenu.class);
            List<KindMenu> kms = baseDAO.query(KindMenu.class, kmQb);
            Map<String, KindMenu> kmMap = new HashMap<String, KindMenu>();
            for (KindMenu km : kms) {
                kmMap.put(km.getId(), km);
            }
            for (KindMenu km : kms) {
                if (!detailMap.containsKey(km.getId())) {
                    Double ratio = resolveMenuRatio(km, detailMap, kmMap, defaultRatio);
                    detailMap.put(km.getId(), ratio);
                }
            }

            for (Instance instance : instances) {
                Double ratio = TotalPay.DEFAULT_AGIO_RATE;
                // 不参与折扣的菜按原价计算
                if (Base.FALSE.equals(plan.getIsRatioDiscount())
                        && !Base.TRUE.equals(instance.getIsRatio())) {
                    instance.updatePrice();
                    instance.setRatio(ratio);
                    instance.updateFee();
                } else {
                    ratio = defaultRatio;
                    // An item whose kind id is not in the map keeps the plan's default ratio.
                    if (detailMap.containsKey(instance.getKindMenuId())) {
                        ratio = detailMap.get(instance.getKindMenuId());
                    }
                    instance.updatePrice();
                    instance.setRatio(ratio);
                    instance.updateFee();
                }
                serviceBill.setAgioAmount(NumberUtils.add(serviceBill.getAgioAmount(),
                        instance.getRatioFee()));
                serviceBill.setOriginAmount(NumberUtils.add(serviceBill.getOriginAmount(),
                        instance.getFee()));
            }
        }
    }

    /**
     * 沿上级分类查找配置的折扣，找不到时使用默认折扣
     * 
     * @param km
     *            菜类
     * @param ratioMap
     *            已配置的分类折扣
     * @return 实际计费折扣
     */
    private static Double resolveMenuRatio(KindMenu km, Map<String, Double> ratioMap,
            Map<String, KindMenu> kmMap, Double defaultRatio) {
        // Walks up the parent chain and stops at "0", an empty id, or an id not in kmMap. It
        // returns the first ancestor's ratio found in ratioMap, or defaultRatio when none is
        // found.
        String parentId = km.getParentId();
        while (!"0".equals(parentId) && !StringUtil.isEmpty(parentId) && kmMap.containsKey(parentId)) {
            KindMenu knId = kmMap.get(parentId);
            if (knId == null) {
                return defaultRatio;
            } else {
                if (ratioMap.containsKey(parentId)) {
                    return ratioMap.get(parentId);
                } else {
                    km = knId;
                    parentId = km.getParentId();
                    continue;
                }
            }
        }
        return defaultRatio;
    }

    /**
     * Puts every item back to the default rate and recomputes its fee, so ratios from an earlier
     * online calculation do not carry into this one. A null or empty list is a no-op.
     */
    private static void resetRatios(List<Instance> instances) {
        if (instances == null || instances.isEmpty()) {
            return;
        }
        for (Instance inst : instances) {
            inst.setRatio(TotalPay.DEFAULT_AGIO_RATE);
            inst.updateFee(); // 还原原始价格
        }
    }

    /**
     * The status check runs before the config assertions, so a non-pending record returns quietly
     * even with a null config. Failed Assert.notNull checks throw IllegalArgumentException.
     */
    @Override
    @Transactional(readOnly = false)
    public final void settleWaitingPay(WaitingPay waitingPay, NetPayConfig config) {
        Assert.notNull(waitingPay, "待支付纪录不能为空!");
        Assert.notNull(waitingPay.getInnerCode(), "待支付纪录的账单号不能为空!");
        if (!waitingPay.getStatus().equals(pendingStatus)) {
            return;
        }

        Assert.notNull(config, "在线支付配置异常!");

        Assert.notNull(config.getAccount(), "帐户信息不能为空!");

        if (config.getRatioMode().equals(NetPayConfig.RATIO_MODE_DISCOUNTPLAN)) {
            Assert.notNull(config.getDiscountPlanId(), "方案打折：没有配置打折方案!");
        }

        // 先按不打折计算账单
        accountService.calculateAll(waitingPay.getInnerCode(), 100d, true, false, true,
                "在线支付单据处理", "1");

        // The mode-specific recalculation replaces the baseline only when online pay is enabled;
        // isForce is used only by the all-items mode.
        if (config.getOnlinePayEnable()) {
            boolean isForce = config.getIsforce().equals(Base.TRUE);
            // 判断打折方式
            if (config.getRatioMode().equals(NetPayConfig.RATIO_MODE_ALL)) {
                accountService.calculateAll(waitingPay.getInnerCode(), config.getRatio(), isForce,
                        false, true, "在线支付单据处理", "1");
            } else if (config.getRatioMode().equals(NetPayConfig.RATIO_MODE_MEMBER)) {
                accountInternalService.applyMemberFeeRatio(waitingPay.getInnerCode(), "1",
                        "在线支付单据处理");
            } else if (config.getRatioMode().equals(NetPayConfig.RATIO_MODE_DISCOUNTPLAN)) {
                accountInternalService.applyDiscountPlan(waitingPay.getInnerCode(),
                        config.getDiscountPlanId(), "在线支付单据处理", "1");
            }
        }
        // The payment amount and the amount paid both equal the waiting record's fee, with zero
        // change. The payment is saved against the inner code, which serves as the settlement id.
        Pay pay = new Pay();
        pay.setKindPayId("2");
        pay.setFee(waitingPay.getFee());
        pay.setOperator("1");
        pay.setPayTime(System.currentTimeMillis());
        pay.setPay(waitingPay.getFee());
        pay.setCharge(0d);
        pay.setTotalPayId(waitingPay.getInnerCode());
        pay.setCardId(null);
        pay.setCardEntityId(null);
        paymentService.savePay(waitingPay.getInnerCode(), pay, null, null, false, "1");
    }

    @Override
    public final TbttServiceBill getServiceBill(String totalPayId) {
        String taobaoAccount = systemDAO.queryConfigValue("TAOBAO_ACCOUNT", null);

        String isOnlinePay = systemDAO.queryConfigValue("ONLINEPAY_ENABLE", null);

        String tbttAccountType = systemDAO.queryConfigValue("ACCOUNT_TYPE", null);

        if (StringUtil.isEmpty(taobaoAccount) || StringUtil.isEmpty(isOnlinePay)
                || StringUtil.isEmpty(tbttAccountType) || isOnlinePay.equals("0")) {
            return null;
        }
        // 打折额度
        String tbttRatio = systemDAO.queryConfigValue("ONLINEPAY_RATIO", "");
        // The ratio text is used only to fill %1 in the tip message.
        Assert.notNull(tbttRatio, "打折额度不能为空!");

        // 返回信息
        String tip = systemDAO.queryConfigValue("ONLINEPAY_MSG", "");

        // 获取支付链接
        List<DicSysItem> dicSysItems = printUtil.findDicItems("ACCOUNT_URL");
        String accountURL = null;
        if (dicSysItems != null && dicSysItems.size() > 0) {
            // The URL template comes from the dictionary item whose name equals the account type;
            // if several match, the last one wins.
            for (DicSysItem dicSysItem : dicSysItems) {
                if (dicSysItem.getName().equals(tbttAccountType)) {
                    accountURL = dicSysItem.getVal();
                }
            }
        }
        // 淘宝链接不能为空
        if (StringUtil.isEmpty(accountURL)) {
            return null;
        }

        ServiceBill serviceBill = null;
        Double discountValue = null;
        Integer ratioMode = 0;

        TotalPay totalPay = baseDAO.get(TotalPay.class, totalPayId);

        // 淘宝账号
        systemDAO.queryConfigValue("TAOBAO_ACCOUNT", null);

        // The earlier check has already rejected blank and "0"; a non-numeric value makes parseInt
        // throw here.
        Integer isTotalPayOpen = Integer.parseInt(systemDAO.queryConfigValue("ONLINEPAY_ENABLE",
                "0"));

        // 获取打折配置的值
        String taobaoRatioValue = systemDAO.queryConfigValue("ONLINEPAY_RATIOMODE", null);

        String[] taobaoRatioValues = null;

        if (!StringUtil.isEmpty(taobaoRatioValue)) {

            taobaoRatioValues = taobaoRatioValue.split("\\|", -1);
            // With no ratio-mode config, ratioMode stays 0 and items are only summed.
            ratioMode = Integer.parseInt(taobaoRatioValues[0]);
        }

        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Order.class);

        // Only orders in common or ended status on this settlement are billed.
        qb.eq("TOTALPAYID", totalPayId);
        List statuList = new ArrayList();
        statuList.add(Order.STATUS_COMMON);
        statuList.add(Order.STATUS_END);
        qb.in("STATUS", statuList);

        List<Order> orders = baseDAO.query(Order.class, qb);

        if (orders != null && orders.size() != 0) {
            MultiMap instancesMap = new MultiValueMap();

            Map<String, ServiceBill> orderServiceBillMap = new HashMap<String, ServiceBill>();
            List<Instance> instances = orderService.getAccountInstances(totalPayId);
            // 重置当前在线计费
            if (instances != null && instances.size() != 0) {
                resetRatios(instances);

                for (Instance instance : instances) {
                    // MultiValueMap groups the items by order id; get returns that group as a
                    // collection, which is cast to a List.
                    instancesMap.put(instance.getOrderId(), instance);
                }

                new ServiceBill();

                totalPay.getRatio();

                for (Order order : orders) {
                    ServiceBill orderServiceBill = new ServiceBill();

                    orderServiceBill.setOriginAmount(0d);
                    orderServiceBill.setAgioAmount(0d);
                    List<Instance> orderInstanceList = (List<Instance>) instancesMap.get(order
                            .getId());
                    if (orderInstanceList != null && orderInstanceList.size() > 0) {

                        // Mode codes: disabled or 0 means a plain sum, 1 member price, 2
                        // whole-bill ratio, 3 discount plan. Any other combination leaves the
                        // order amounts at 0.
                        if (isTotalPayOpen == 0 || ratioMode == 0) { // 没开全体打折
                            this.accumulateFees(orderInstanceList, orderServiceBill);
                        } else if (isTotalPayOpen == 1 && ratioMode == 1) { // 按会员打折
                            applyMemberFees(orderInstanceList, orderServiceBill);

                        } else if (isTotalPayOpen == 1 && ratioMode == 2) { // 按全体打折
                            // 打折额度
                            discountValue = taobaoRatioValues == null ? totalPay.getRatio()
                                    : Double.valueOf(taobaoRatioValues[1]);

                            totalPay.setRatio(discountValue);
                            applyRatioFees(orderInstanceList, orderServiceBill, taobaoRatioValues);
                        } else if (isTotalPayOpen == 1 && ratioMode == 3) { // 按方案打折
                            applyDiscountPlan(orderInstanceList, orderServiceBill, taobaoRatioValues,
                                    totalPay);
                        }
                    }
                    // This runs even for an order with no items, so fixed, per-person and time
                    // fees and the minimum spend are still added on zero amounts.
                    this.calculateServiceFees(order.getId(), orderServiceBill, orderInstanceList,
                            totalPay);
                    orderServiceBillMap.put(order.getId(), orderServiceBill);

                    // The first order's bill becomes the running total and later bills are added
                    // into it, so the map's entry for the first order is the same object as the
                    // total.
                    if (serviceBill == null) {
                        serviceBill = orderServiceBill;
                    } else {
                        serviceBill.addBill(orderServiceBill);
                    }
                }

                // 判断金额的尾数处理
                accountInternalService.applyTailDeal(serviceBill);
            }
        }

        if (serviceBill == null) {
            serviceBill = new ServiceBill();
            serviceBill.init();
        }
        String finalPrice = serviceBill.getFinalAmount() + "";

        // 执行字符串转换
        if (!StringUtil.isEmpty(tip)) {
            tip = tip.replaceAll("%1", tbttRatio).replaceAll("%2", finalPrice);
        }

        // A null entity id becomes empty text before it fills %4.
        String entityId = StringUtil.nullToEmpty(Platform.getEntityId());
        // 支付链接生成
        accountURL = accountURL.replaceAll("%1", taobaoAccount).replaceAll("%2", finalPrice)
                .replaceAll("%3", totalPayId).replaceAll("%4", entityId);

        // For account type "1", the text from the first "u" onward is Base64-encoded and appended
        // to the unchanged prefix before it; a null encoding becomes empty.
        if (tbttAccountType.equals("1")) { // 淘宝支付
            int index = accountURL.indexOf("u");
            String prefix = accountURL.substring(0, index);
            String base64Encode = accountURL.substring(index);
            base64Encode = StringUtil.encodeBase64(base64Encode);
            if (StringUtil.isEmpty(base64Encode))
                base64Encode = "";

            StringBuffer value = new StringBuffer(prefix);
            value.append(base64Encode);
            accountURL = value.toString();

            System.out.println(accountURL);
        }
        TbttServiceBill tbttServiceBill = new TbttServiceBill();
        tbttServiceBill.setServiceBill(serviceBill);
        // The tip is never null in the result; unset tip config gives empty text.
        tbttServiceBill.setTip(StringUtil.nullToEmpty(tip));
        tbttServiceBill.setUrlPath(accountURL);

        return tbttServiceBill;
    }

    /**
     * @param orderService
     *            the orderService to set
     */
    public void setOrderService(IOrderService orderService) {
        this.orderService = orderService;
    }
}
