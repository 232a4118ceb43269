/*
 * Computes, discounts, closes and reopens restaurant bills, where one TotalPay groups several
 * orders, and records payments, including ones made through an HTTP payment server. A bill is
 * built by getServicesBill: the DAO gives each order's base amounts, calculateFee adds its service
 * charges and minimum spend, and the per-order bills are merged. processServiceBill then attaches
 * rounding settings from config. endPay turns that bill into SpecialFee rows and TotalPay totals,
 * while cancelPay moves ended orders onto a fresh TotalPay. The discount paths rewrite each
 * Instance's ratio and fees, and saving goes through baseService queries and each entity's own
 * save().
 */
package com.elnolin.embed.service.impl;

import com.google.gson.Gson;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.PayDetail;
import com.elnolin.eatery.pay.bo.SpecialFee;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.DiscountDetail;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.system.bo.OpInfo;
import com.elnolin.eatery.system.bo.UserDiscountPlan;
import com.elnolin.eatery.vo.PayDetailVO;
import com.elnolin.eatery.work.bo.FeeDetail;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.cash.CashPlatform;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.exception.BizValidateException;
import com.elnolin.embed.internal.vo.ServiceBill;
import com.elnolin.eatery.view.internal.bo.SourceEntity;
import com.elnolin.embed.service.IAccountService;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.service.IFreezeTimeService;
import com.elnolin.embed.service.IKitchenService;
import com.elnolin.embed.service.ISystemService;
import com.elnolin.embed.service.dao.IAccountDAO;
import com.elnolin.embed.service.dao.ILogDAO;
import com.elnolin.embed.service.dao.IUserPermissionDAO;
import com.elnolin.embed.service.internal.IConfigService;
import com.elnolin.embed.service.internal.IOrderInternalService;
import com.elnolin.embed.util.Assert;
import com.elnolin.embed.util.DateUtils;
import com.elnolin.embed.util.FormatUtil;
import com.elnolin.embed.util.MD5;
import com.elnolin.embed.util.MobileUtils;
import com.elnolin.embed.util.NumberUtils;
import com.elnolin.embed.util.ValidateUtil;
import com.elnolin.embed.vo.AlipayResult;
import com.elnolin.embed.vo.CheckPermissionResult;
import com.elnolin.eatery.vo.LoginResult;
import com.elnolin.embed.vo.OnlineBill;
import com.elnolin.eatery.view.internal.bo.OrderFee;
import com.elnolin.embed.vo.ServiceBillVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps no bill state between calls: each method loads the entities it needs through baseService
 * by id or query, changes them, and writes them back with save().
 */
public class AccountServiceImpl implements IAccountService {

    /**
     * The three %s are filled, in order, with CashPlatform's pay server IP, its port and one of
     * the method names below. Every online-payment call builds its endpoint this way.
     */
    public static final String URL = "http://%s:%s/zmcluster/alipay-service?method=%s";
    /**
     * Used as the method= value of URL: both alipayRefund overloads use ALIPAY_REFUND,
     * queryAlipayOeder uses QUERY_ALIPAY_OEDER and netPay uses POST_ALIPAY_OEDER.
     */
    private static final String ALIPAY_REFUND = "alipayRefund";
    private static final String QUERY_ALIPAY_OEDER = "queryAlipayOeder";
    private static final String POST_ALIPAY_OEDER = "postAlipayOrder";

    /**
     * Generic persistence: get by id, plus query and count driven by a QueryBuilder. Entities it
     * returns are written back through their own save() or delete().
     */
    private IBaseService baseService;
    private IConfigService configService;
    private IAccountDAO accountDAO;
    private ISystemService systemService;
    private IUserPermissionDAO userPermissionDAO;
    private ILogDAO logDAO;
    private ICacheService cacheService;
    private IFreezeTimeService freezeTimeService;
    private IKitchenService kitchenService;
    private IOrderInternalService orderInternalService;
    /**
     * Parses the payment server's JSON replies into AlipayResult in the three online-payment
     * methods.
     */
    private Gson gson = new Gson();

    /**
     * Stores the ten collaborators as given, with no null checks, so a missing one fails only when
     * a method first uses it.
     */
    public AccountServiceImpl(IBaseService baseService, IConfigService configService, IAccountDAO accountDAO, ISystemService systemService, IUserPermissionDAO userPermissionDAO, ILogDAO logDAO, ICacheService cacheService, IFreezeTimeService freezeTimeService, IKitchenService kitchenService, IOrderInternalService orderInternalService) {
        this.baseService = baseService;
        this.configService = configService;
        this.accountDAO = accountDAO;
        this.systemService = systemService;
        this.userPermissionDAO = userPermissionDAO;
        this.logDAO = logDAO;
        this.cacheService = cacheService;
        this.freezeTimeService = freezeTimeService;
        this.kitchenService = kitchenService;
        this.orderInternalService = orderInternalService;
    }

    @Override
    public ServiceBillVO getServiceBillVO(String totalPayId) {
        // Returns null when the total pay has no order in STATUS_COMMON or STATUS_END, because the
        // merge below starts from null and never sees a bill.
        ServiceBill serviceBill = getServicesBill(totalPayId);
        if (serviceBill == null) {
            return null;
        }
        // Rounding settings are attached to the merged bill before convertVO runs, so the view
        // object is built from a bill that carries them.
        this.processServiceBill(serviceBill);
        ServiceBillVO serviceBillVO = serviceBill.convertVO();
        // The reserve amount comes from its own DAO query on the total pay id, not from the orders
        // merged above.
        Double reservePayAmount = this.accountDAO.getReservePayAmount(totalPayId);
        serviceBillVO.setReserveAmount(reservePayAmount);
        return serviceBillVO;
    }

    /**
     * The DAO returns the fallback 100 when the user has no valid USEREXTRAACTION row for code
     * "0003", when the stored value is blank, or when userId is null. A non-numeric stored value
     * throws NumberFormatException.
     */
    @Override
    public Double getUserForceRatio(String userId) {
        return this.userPermissionDAO.getUserDoubleLimitByCode(userId, "0003", 100d);
    }

    @Override
    public Double getUserRatio(String userId) {
        // Same lookup as getUserForceRatio, but for code "0002", the code the non-force permission
        // checks below also read. The default is again 100.
        return this.userPermissionDAO.getUserDoubleLimitByCode(userId, "0002", 100d);
    }

    /**
     * Collects the discount plan id of every UserDiscountPlan row for the user, in query order and
     * with no de-duplication.
     */
    @Override
    public List<String> getUserDiscountPlans(String userId) {
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("USERID", userId);
        List<UserDiscountPlan> userDiscountPlans = this.baseService.query(UserDiscountPlan.class, qb);
        List<String> discountPlanIds = new ArrayList<>();
        for (UserDiscountPlan userDiscountPlan : userDiscountPlans) {
            discountPlanIds.add(userDiscountPlan.getDiscountPlanId());
        }
        return discountPlanIds;
    }

    /**
     * 为serviceBill设置尾数处理参数
     *
     * @param serviceBill
     */
    private void processServiceBill(ServiceBill serviceBill) {
        // Both settings are read as strings with a null default, so a missing config entry simply
        // leaves the bill's defaults in place.
        String precise = this.configService.getConfigByCode("PRECISE", null);
        String tailType = this.configService.getConfigByCode("DEAL_ZERO", null);
        // PRECISE is applied only when DEAL_ZERO is set, so a precision without a tail type is
        // ignored. Non-numeric text in either value makes parseInt or parseDouble throw
        // NumberFormatException.
        if (StringUtils.isNotBlank(tailType)) {
            serviceBill.setTailType(Integer.parseInt(tailType));
            if (StringUtils.isNotBlank(precise)) {
                serviceBill.setPrecise(Double.parseDouble(precise));
            }
        }
        // The mantissa chain is set whatever DEAL_ZERO holds.
        serviceBill.setMantissaChain(this.configService.getMantissaChain());
    }

    private ServiceBill getServicesBill(String totalPayId) {
        // Fails through Assert on a null or empty id before any query runs.
        Assert.hasLength(totalPayId, "帐单id不能为空!");
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("TOTALPAYID", totalPayId);
        // Only orders in STATUS_COMMON or STATUS_END enter the bill; orders in any other status
        // are left out of the total.
        List<Short> statusList = new ArrayList<>();
        statusList.add(Order.STATUS_COMMON);
        statusList.add(Order.STATUS_END);
        qb.in("STATUS", statusList);
        List<Order> orderList = this.baseService.query(Order.class, qb);
        List<String> orderIdList = new ArrayList<>();
        for (Order order : orderList) {
            orderIdList.add(order.getId());
        }
        String[] orderIds = orderIdList.toArray(new String[orderIdList.size()]);
        return this.getServicesBill(orderIds);
    }

    /**
     * Merges the per-order bills by mutation. The first order's bill object becomes the result,
     * and each later bill is added into it with addBill. With an empty array the loop never runs
     * and null is returned.
     */
    private ServiceBill getServicesBill(String[] orderIds) {
        ServiceBill result = null;

        for (String orderId : orderIds) {
            ServiceBill bill = this.getAccontOrderBill(orderId);
            if (result == null)
                result = bill;
            else
                result.addBill(bill);
        }

        return result;
    }

    /**
     * 返回某个订单的账面信息
     */
    private ServiceBill getAccontOrderBill(String orderId) {
        // The DAO supplies the order's base amounts. calculateFee then fills in service charge,
        // per-detail OrderFees and minimum spend on the same object.
        ServiceBill serviceBill = this.accountDAO.getServiceBillByOrderId(orderId);
        this.calculateFee(orderId, serviceBill);
        return serviceBill;
    }

    /**
     * 为帐单计算各种费用,包括服务费和最低消费
     *
     * @param orderId
     * @param serviceBill
     */
    private void calculateFee(String orderId, ServiceBill serviceBill) {
        // Both flags stay false unless the order belongs to a TotalPay that sets them. They decide
        // whether service fees and minimum spend follow the whole-bill discount.
        boolean isFeeAgio = false;
        boolean isMinConsumeAgio = false;
        Order order = this.baseService.get(Order.class, orderId);
        // Null amounts from the DAO are replaced by 0, so the percentage fees below never unbox a
        // null.
        if (serviceBill.getOriginAmount() == null) {
            serviceBill.setOriginAmount(0d);
        }
        if (serviceBill.getAgioAmount() == null) {
            serviceBill.setAgioAmount(0d);
        }
        String feePlanId = order.getFeePlanId();
        // An order with no fee plan returns here. Its service charge, least amount and OrderFees
        // are left as the DAO set them.
        if (StringUtils.isBlank(feePlanId)) {
            return;
        }

        TotalPay totalPayInfo = null;
        // The TotalPay flags are read only when the order is attached to a total pay. Orders
        // without one keep both rates at 1.0.
        if (StringUtils.isNotBlank(order.getTotalpayId())) {
            totalPayInfo = this.baseService.get(TotalPay.class, order.getTotalpayId());
            isFeeAgio = Base.TRUE.equals(totalPayInfo.getIsServiceFeeRatio());
            isMinConsumeAgio = Base.TRUE.equals(totalPayInfo.getIsMinConsumeRatio());
        }
        double feeAgioRate = 1.0;
        double minConsumeAgioRate = 1.0;
        //如果全局有整单折扣的话
        if (totalPayInfo != null && Base.TRUE.equals(totalPayInfo.getIsFullRatio())) {
            // Rates change only under a whole-bill discount. For example, a ratio of 85 with
            // isFeeAgio set gives feeAgioRate 0.85, while minConsumeAgioRate stays 1.0 unless its
            // own flag is set too.
            if (isFeeAgio) {
                feeAgioRate = totalPayInfo.getRatio() / 100.0d;
            }
            if (isMinConsumeAgio) {
                minConsumeAgioRate = totalPayInfo.getRatio() / 100.0d;
            }
        }


        QueryBuilder queryBuilder = QueryBuilder.newInstance();
        queryBuilder.eq("FEEPLANID", feePlanId);
        // Every FeeDetail of the plan is priced in turn. feeTotal collects undiscounted amounts
        // and agioFeeTotal collects discounted ones.
        List<FeeDetail> feeDetailList = this.baseService.query(FeeDetail.class, queryBuilder);
        double feeTotal = 0; //计算总的费用
        double agioFeeTotal = 0; //计算总的优惠费用
        for (FeeDetail feeDetail : feeDetailList) {
            Short feeType = feeDetail.getCalBase();
            // Details with CAL_BASE_NULL add nothing and get no OrderFee, so refreshSpecialFee
            // never sees them.
            if (FeeDetail.CAL_BASE_NULL.equals(feeType)) {
                continue;
            }

            double feeDetailAmount = 0; //当前费用详情单的费用
            double feeDetailAgioAmount = 0; //当前费用详情单的优惠费用
            // A fixed fee is charged as is, and its discounted form is scaled by the whole-bill
            // rate. For example, a fee of 10 at rate 0.85 gives 8.5.
            if (FeeDetail.CAL_BASE_FIXED.equals(feeType)) {
                feeDetailAmount = feeDetail.getFee();
                feeDetailAgioAmount = feeDetailAmount * feeAgioRate;
            } else if (FeeDetail.CAL_BASE_AMOUNT.equals(feeType)) {
                // Here fee is a percentage of the dishes' amount: an origin of 200 at fee 10 gives
                // 20. When service fees follow the discount, the discounted form takes the same
                // percentage of agioAmount (170 gives 17) instead of using feeAgioRate. Otherwise
                // it equals the undiscounted amount.
                feeDetailAmount = serviceBill.getOriginAmount() * feeDetail.getFee() / 100;
                if (isFeeAgio) {
                    feeDetailAgioAmount = serviceBill.getAgioAmount() * feeDetail.getFee() / 100;
                } else {
                    feeDetailAgioAmount = feeDetailAmount;
                }
            } else if (FeeDetail.CAL_BASE_PEOPLE.equals(feeType)) {
                // Fee per person; a null people count counts as 0, so the charge is 0.
                feeDetailAmount = feeDetail.getFee() * NumberUtils.nullToZero(order.getPeopleCount());
                feeDetailAgioAmount = feeDetailAmount * feeAgioRate;
            } else if (FeeDetail.CAL_BASE_TIME.equals(feeType)) {
                // The time unit is standard minutes, defaulting to 60 when the detail has none.
                int standard = 60;
                if (feeDetail.getStandard() != null) {
                    standard = feeDetail.getStandard();
                }
                Calendar c = Calendar.getInstance();
                Long timeBegin = order.getOpenTime();
                // Time runs from the order's open time to now, so the charge grows while the bill
                // stays open and is fixed only when endPay saves it.
                Long duration = c.getTimeInMillis() - timeBegin;
                Long num = duration / (standard * 60 * 1000);
                Long remainder = duration % (standard * 60 * 1000);
                // A started unit counts as a whole one. With 61 minutes elapsed and a standard of
                // 60, num is 1 with remainder 60000 ms, so num becomes 2 and the charge is fee
                // times 2.
                if (remainder > 0) {
                    num = num + 1;
                }
                feeDetailAmount = feeDetail.getFee() * num;
                feeDetailAgioAmount = feeDetailAmount * feeAgioRate;
            }
            feeTotal += feeDetailAmount;
            agioFeeTotal += feeDetailAgioAmount;
            // Each detail's OrderFee carries the discounted amount, unrounded. endPay later saves
            // these values as KIND_FEE SpecialFee rows.
            serviceBill.addOrderFee(new OrderFee(orderId, feeDetail.getId(), feeDetailAgioAmount));
        }
        //将服务费合计放入到账单
        serviceBill.setOriginServiceCharge(NumberUtils.round(feeTotal));
        // Only the totals are rounded; the per-detail OrderFees above keep their raw values.
        serviceBill.setAgioServiceCharge(NumberUtils.round(agioFeeTotal));

        // The minimum spend comes from the fee plan itself, not from its details.
        FeePlan feePlan = this.baseService.get(FeePlan.class, feePlanId);
        Short minConsumeKind = feePlan.getMinConsumeKind();
        // With no minimum-consumption kind, both least amounts are forced to 0, so endPay's
        // shortfall comes from the receivables formula alone.
        if (FeePlan.MIN_CONSUME_KIND_NULL.equals(minConsumeKind)) {
            serviceBill.setAgioLeastAmount(0d); //最低消费
            serviceBill.setOriginLeastAmount(0d); //最低消费
        } else {
            double nativeLeastAmount = 0;
            // FIX uses minConsume directly, while PEOPLE multiplies it by the people count (null
            // counts as 0). Any other kind leaves the base at 0.
            if (FeePlan.MIN_CONSUME_KIND_FIX.equals(minConsumeKind)) {
                nativeLeastAmount = feePlan.getMinConsume();
            } else if (FeePlan.MIN_CONSUME_KIND_PEOPLE.equals(minConsumeKind)) {
                nativeLeastAmount = feePlan.getMinConsume() * NumberUtils.nullToZero(order.getPeopleCount());
            }
            // The discounted least amount is the base times the minimum-spend rate, rounded. For
            // example, 300 at rate 0.9 gives 270.
            double agioLeastAmount = NumberUtils.round(minConsumeAgioRate * nativeLeastAmount);
            serviceBill.setAgioLeastAmount(agioLeastAmount); //最低消费
            serviceBill.setOriginLeastAmount(NumberUtils.round(nativeLeastAmount)); //最低消费
        }
    }

    @Override
    public ServiceBillVO getOrderBillByOrderId(String orderId) {
        // Builds the bill from the order's own instances instead of the DAO. Only top-level lines
        // (PARENTID null) that are not cancelled are summed.
        QueryBuilder queryBuilder = QueryBuilder.newInstance();
        queryBuilder.ne("STATUS", Instance.STATUS_CANCEL);
        queryBuilder.isNull("PARENTID");
        queryBuilder.eq("ORDERID", orderId);
        List<Instance> instances = this.baseService.query(Instance.class, queryBuilder);
        ServiceBill serviceBill = new ServiceBill();
        Double originAmountSum = 0d;
        Double agioAmountSum = 0d;
        if (instances != null && instances.size() > 0) {
            for (Instance instance : instances) {
                originAmountSum = NumberUtils.add(originAmountSum, instance.getFee());
                agioAmountSum = NumberUtils.add(agioAmountSum, instance.getRatioFee());
            }
        }
        // These sums take the place of the DAO's base amounts, then go through the same fee and
        // minimum-spend calculation as a total-pay bill.
        serviceBill.setOriginAmount(originAmountSum);
        serviceBill.setAgioAmount(agioAmountSum);
        this.calculateFee(orderId, serviceBill);

        // Unlike getServiceBillVO, no rounding settings or reserve amount are added before
        // conversion.
        return serviceBill.convertVO();
    }

    @Override
    public CheckPermissionResult checkHasRatioPermission(String username, String password, Boolean isForce, Double ratio) {
        // Empty credentials fail through Assert before login is attempted.
        Assert.hasLength(username, "用户名不能为空!");
        Assert.hasLength(password, "密码不能为空!");
        // A failed login returns an error carrying the login service's message rather than
        // throwing.
        LoginResult loginResult = this.systemService.login(username, password);
        if (!loginResult.isSussess()) {
            return CheckPermissionResult.error(loginResult.getMessage());
        }
        User user = loginResult.getUser();
        // isForce and ratio are boxed and get unboxed here and in the comparison, so both must be
        // non-null.
        if (isForce) {
            Double forceRatioLimit = this.userPermissionDAO.getUserDoubleLimitByCode(user.getId(), "0003",
                    100d);
            // A limit of 0 or less turns the check off. Otherwise the requested ratio must be at
            // least the limit: with a limit of 80, a ratio of 75 is refused and 80 passes.
            if (forceRatioLimit > 0 && ratio < forceRatioLimit) {
                return CheckPermissionResult
                        .error(String.format("\"%1$s\"的强制打折权限为\">=%2$s\",权限不足!", user.getName(), forceRatioLimit.toString()));
            }
        } else {
            Double ratioLimit = this.userPermissionDAO.getUserDoubleLimitByCode(user.getId(), "0002", 100d);
            if (ratioLimit > 0 && ratio < ratioLimit) {
                return CheckPermissionResult.error(String.format("\"%1$s\"的打折权限为\">=%2$s\",权限不足!", user.getName(), ratioLimit.toString()));
            }

        }

        // On success the result carries the id of the user who logged in, not of the caller.
        return CheckPermissionResult.success(user.getId());
    }

    @Override
    public CheckPermissionResult checkHasRatioPermissionByCard(String cardNo, Boolean isForce, Double ratio) {
        Assert.hasLength(cardNo, "卡号不能为空!");
        // Same rule as checkHasRatioPermission, but the user is found by card number instead of
        // name and password.
        LoginResult loginResult = this.systemService.loginByCard(cardNo);
        if (!loginResult.isSussess()) {
            return CheckPermissionResult.error(loginResult.getMessage());
        }
        User user = loginResult.getUser();
        if (isForce) {
            Double forceRatioLimit = this.userPermissionDAO.getUserDoubleLimitByCode(user.getId(), "0003",
                    100d);
            if (forceRatioLimit > 0 && ratio < forceRatioLimit) {
                return CheckPermissionResult
                        .error(String.format("\"%1$s\"的强制打折权限为\">=%2$s\",权限不足!", user.getName(), forceRatioLimit.toString()));
            }
        } else {
            Double ratioLimit = this.userPermissionDAO.getUserDoubleLimitByCode(user.getId(), "0002", 100d);
            if (ratioLimit > 0 && ratio < ratioLimit) {
                return CheckPermissionResult.error(String.format("\"%1$s\"的打折权限为\">=%2$s\",权限不足!", user.getName(), ratioLimit.toString()));
            }
        }

        return CheckPermissionResult.success(user.getId());
    }

    @Override
    public CheckPermissionResult checkHasDiscountPlanPermission(String username, String password, String discountPlanId) {
        Assert.hasLength(username, "用户名不能为空!");
        Assert.hasLength(password, "密码不能为空!");
        Assert.hasLength(discountPlanId, "打折方案ID不能为空!");
        // Login must succeed before the plan is checked. The plan rules themselves live in
        // assertUserHasDiscountPlanPermission.
        LoginResult loginResult = this.systemService.login(username, password);
        if (!loginResult.isSussess()) {
            return CheckPermissionResult.error(loginResult.getMessage());
        }
        User user = loginResult.getUser();
        String userId = user.getId();

        return assertUserHasDiscountPlanPermission(discountPlanId, userId);
    }

    @Override
    public CheckPermissionResult checkHasDiscountPlanPermissionByCard(String cardNo, String discountPlanId) {
        Assert.hasLength(cardNo, "卡号不能为空!");
        Assert.hasLength(discountPlanId, "打折方案ID不能为空!");
        // Card-based form of checkHasDiscountPlanPermission; the plan check after login is the
        // same.
        LoginResult loginResult = this.systemService.loginByCard(cardNo);
        if (!loginResult.isSussess()) {
            return CheckPermissionResult.error(loginResult.getMessage());
        }
        User user = loginResult.getUser();
        String userId = user.getId();

        return assertUserHasDiscountPlanPermission(discountPlanId, userId);
    }

    /**
     * Checks run in this order: the plan must exist, then be valid. A plan without the authority
     * flag is open to any user. Otherwise a UserDiscountPlan row must link this user to this plan.
     */
    private CheckPermissionResult assertUserHasDiscountPlanPermission(String discountPlanId, String userId) {
        DiscountPlan discountPlan = this.baseService.get(DiscountPlan.class, discountPlanId);

        if (discountPlan == null) {
            return CheckPermissionResult.error("打折方案不存在!");
        }
        if (!Base.TRUE.equals(discountPlan.getIsValid())) {
            return CheckPermissionResult.error("您选择的打折方案已删除!");
        }
        if (!Base.TRUE.equals(discountPlan.getIsAuthority())) {
            return CheckPermissionResult.success(userId);
        }
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("USERID", userId);
        qb.eq("DISCOUNTPLANID", discountPlanId);
        // Any count above zero is enough; duplicate grants are allowed.
        int count = this.baseService.count(UserDiscountPlan.class, qb);
        if (count > 0) {
            return CheckPermissionResult.success(userId);
        }
        // The user is looked up only to name them in the error message.
        User user = this.cacheService.getUserById(userId);

        return CheckPermissionResult.error(String.format("用户\"%s\"没有该打折方案的操作权限!", user.getName()));
    }

    /**
     * Steps run in order: the bill must be neither ended nor cancelled, the ratio must be within
     * the operator's limit, and only then are instances rewritten. A failure in the first two
     * steps throws before anything is saved.
     */
    @Override
    public void calculateAll(String totalPayId, double ratio, boolean isForce, String agioReason, String operatorId) {
        Assert.hasLength(totalPayId, "帐单id不能为空!");
        //校验帐单是否合法
        this.assertTotalPayIsValid(totalPayId);
        // 校验权限
        this.assertUserHasRatioPermission(ratio, isForce, operatorId);
        this.calculateAllInner(totalPayId, ratio, isForce, agioReason, operatorId);
        // Marking the bill full-ratio with this ratio makes later calculateFee calls apply
        // ratio/100 to service fees and minimum spend wherever the TotalPay flags ask for it.
        TotalPay totalPayInfo = this.baseService.get(TotalPay.class, totalPayId);
        totalPayInfo.setRatio(ratio);
        totalPayInfo.setIsFullRatio(Base.TRUE);
        totalPayInfo.save();

        // The log records the ratio as text, with no per-instance list.
        this.logDAO.addOpLogByValidateUserId(OpInfo.ACTION_RATIO_ALL, totalPayId, FormatUtil.format(ratio), null, agioReason, operatorId, null);
    }

    @Override
    public void calculateInstances(String totalPayId, String[] instanceIds, double ratio, boolean isForce,
                                   String agioReason, String operatorId) {
        // Here the operator id must be non-empty, and the permission check runs before the bill
        // state check, the reverse of calculateAll.
        Assert.hasLength(totalPayId, "帐单id不能为空!");
        Assert.hasLength(operatorId, "操作人id不能为空!");
        this.assertUserHasRatioPermission(ratio, isForce, operatorId);
        this.assertTotalPayIsValid(totalPayId);
        // Returns the rewritten instances as SourceEntities for the log, or null when instanceIds
        // is null.
        List<SourceEntity> sourceEntities = this.calculcateInstancesNotCheck(instanceIds, ratio, isForce, agioReason, operatorId);
        TotalPay totalPayInfo = this.baseService.get(TotalPay.class, totalPayId);
        // A partial discount clears the full-ratio flag, so calculateFee stops scaling service
        // fees and minimum spend. The TotalPay ratio itself is left unchanged.
        totalPayInfo.setIsFullRatio(Base.FALSE);
        totalPayInfo.save();
        this.logDAO.addOpLogByValidateUserId(OpInfo.ACTION_RATIO_PART, totalPayId, FormatUtil.format(ratio), null, agioReason, operatorId, sourceEntities);
    }

    @Override
    public void calculateByCard(String totalPayId, String cardId, String cardEntityId, String operatorId) {
    }

    @Override
    public void calculateByDiscountPlan(String totalPayId, String discountPlanId, boolean isForce,
                                        String agioReason, String operatorId) {
        // A refused plan permission is raised as BizValidateException carrying the message built
        // there.
        CheckPermissionResult checkPermissionResult = assertUserHasDiscountPlanPermission(discountPlanId, operatorId);
        if (!checkPermissionResult.isSuccess()) {
            throw new BizValidateException(checkPermissionResult.getMessage());
        }
        // Applies the plan and then logs the plan id as the action value.
        this.calculateByDiscountPlanInner(totalPayId, discountPlanId, agioReason, operatorId);
        this.logDAO.addOpLogByValidateUserId(OpInfo.ACTION_RATIO_DISCOUNT_PLAN, totalPayId, discountPlanId, null, agioReason, operatorId, null);
    }


    /**
     * Closes the bill: prices every open order, writes service-fee, minimum-spend and rounding
     * SpecialFee rows, fills the TotalPay totals and marks everything ended. Any failed check
     * throws BizException.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean endPay(String totalPayId, Double invoiceAmount, String operatorId) {

        // One timestamp is reused for every order's end time and the TotalPay's operate date, so
        // they all match. The business date is derived from that same time.
        Date operatorDate = new Date();
        Date bizDate = this.configService.getBizDateByTime(operatorDate);
        // Throws if the bill is already ended or cancelled, then both freeze checks must pass
        // before any order is touched.
        TotalPay totalPay = this.assertTotalPayIsValid(totalPayId); //判断当前帐单是否为正常的帐单
        this.freezeTimeService.assertNotFreeze(operatorDate);
        this.freezeTimeService.assertFreezeTotalPay(totalPay);

        QueryBuilder orderQb = QueryBuilder.newInstance();
        orderQb.eq("TOTALPAYID", totalPayId);
        orderQb.eq("STATUS", Order.STATUS_COMMON);
        // Only orders still in STATUS_COMMON are closed, and at least one must exist.
        List<Order> orderList = this.baseService.query(Order.class, orderQb);

        int peopleCount = 0;
        ServiceBill totalServiceBill = new ServiceBill();

        if (orderList.isEmpty()) {
            throw new BizException("当前单不是正常状态,请您退出本单结账!");
        }

        List<SourceEntity> orderIds = new ArrayList<>();
        for (Order order : orderList) {
            QueryBuilder qb = QueryBuilder.newInstance();
            qb.eq("STATUS", Instance.STATUS_NORMAL);
            qb.eq("ORDERID", order.getId());
            orderIds.add(new SourceEntity(order.getId(), null));
            // Each order needs at least one instance in STATUS_NORMAL. The exception aborts the
            // loop, but orders earlier in the list have already been saved as ended.
            int count = this.baseService.count(Instance.class, qb);
            if (count == 0) {
                throw new BizException(String.format("单号:'%s',该单尚未点菜,不能进行结账操作", order.getCode().toString()));
            }
            ServiceBill serviceBill = this.getAccontOrderBill(order.getId());
            // Syncs this order's KIND_FEE rows with the fees just computed, by fee detail id.
            this.refreshSpecialFee(totalPayId, order.getId(), serviceBill.getOrderFees(), operatorId);

            // The shortfall against the minimum spend is receivables minus dishes minus service
            // charge. For example, 300 − 250 − 20 = 30 is recorded as KIND_LEAST; a result of 0 or
            // less is not kept, because isLeastZero is false.
            this.refreshSpecialFee(totalPayId, order.getId(), SpecialFee.KIND_LEAST, serviceBill.getAgioReceivablesAmount() - serviceBill.getAgioAmount() - serviceBill.getAgioServiceCharge(), false, operatorId);
            order.setStatus(Order.STATUS_END);
            // 校正endTime
            order.setEndTime(operatorDate.getTime());
            // The end time was set just above from the shared timestamp; the business date comes
            // from config for that same time.
            order.setCurrDate(bizDate);
            order.save();
            peopleCount += order.getPeopleCount();
            totalServiceBill.addBill(serviceBill);
            // The kitchen is told the order ended, then the seat is released by the order's people
            // count, passed as a negative number.
            this.kitchenService.endOrder(order.getId());
            this.orderInternalService.seatStatusChange(order.getSeatId(), 0 - order.getPeopleCount(), -1, false);
        }

        // Rounding settings must be attached before getFinalAmount is read, so the result amount
        // reflects them.
        this.processServiceBill(totalServiceBill);
        {
            totalPay.setSourceAmount(totalServiceBill.getOriginReceivablesAmount());
            totalPay.setDiscountAmount(totalServiceBill.getAgioReceivablesAmount());
            totalPay.setResultAmount(totalServiceBill.getFinalAmount());
        }

        //根据支付记录更新总帐单支付金额
        {
            // The received amount is the sum of fee over the Pay rows this query returns for the
            // bill, or 0 when there are none.
            QueryBuilder qb = QueryBuilder.newInstance();
            qb.eq("TOTALPAYID", totalPayId);
            List<Pay> pays = baseService.query(Pay.class, qb);
            if (pays != null && !pays.isEmpty()) {
                double recieveAmount = 0;
                for (Pay pay : pays) {
                    recieveAmount += pay.getFee();
                }
                totalPay.setRecieveAmount(recieveAmount);
            } else {
                totalPay.setRecieveAmount(0d);
            }
        }
        //发票金额
        if (invoiceAmount != null) {
            // A null invoice amount is stored as 0.
            totalPay.setInvoice(invoiceAmount);
        } else {
            totalPay.setInvoice(0d);
        }
        //最中结果--与实收相减 
        double pv = NumberUtils.round(NumberUtils.nullToZero(NumberUtils.nullToZero(totalPay.getRecieveAmount() - totalPay.getDiscountAmount())));
        double pl = NumberUtils.round(NumberUtils.nullToZero(NumberUtils.nullToZero(totalPay.getRecieveAmount() - totalPay.getResultAmount())));
        // 如果确定舍去,校验是否超过去零额度
        int isLimitDecimal = this.userPermissionDAO.getUserIntPermissionByCode(operatorId, "0005", 1);
        // The check is on by default (an int default of 1). -pl is the amount waived below the
        // final amount. With pl −0.5 and a limit of 1 it passes, but with the default limit of 0
        // any shortfall fails.
        if (isLimitDecimal == 1) {
            double limitDecimal = this.userPermissionDAO.getUserDoubleLimitByCode(operatorId, "0006", 0d);
            if (limitDecimal < -pl) {
                throw new BizException(String.format("当前去零%s,超过了您的去零额度%s的限制,结账完毕失败!", Double.toString(-pl), Double.toString(limitDecimal)));
            }
        }
        // The rounding difference pv is stored as a bill-level KIND_PL row with no order id.
        // isLeastZero is true, so negative values are kept, and only near-zero ones are skipped or
        // invalidated.
        this.refreshSpecialFee(totalPayId, null, SpecialFee.KIND_PL, pv, true, operatorId);

        // The bill is closed only after every check and child write above has succeeded, and it is
        // stamped with the shared time and business date.
        totalPay.setStatus(TotalPay.STATUS_END);
        totalPay.setOperator(operatorId);
        totalPay.setOperateDate(operatorDate.getTime());
        totalPay.setCurrDate(bizDate);
        totalPay.setOverStatus(TotalPay.SHIFT_STATUS_COMMON);
        totalPay.save();

        // The log holds the received amount and every closed order id.
        this.logDAO.addOpLogByValidateUserId(OpInfo.ACTION_ACCOUNT_END, totalPayId, FormatUtil.format(totalPay.getRecieveAmount()), null, null, operatorId, orderIds);

        // Always true; every failure path throws instead.
        return true;
    }


    /**
     * 把订单的费用保存到特殊收费中,对于以前存在的,则直接对其更新
     *
     * @param totalPayId
     * @param orderId
     * @param orderFees
     * @param opUserId
     */
    private void refreshSpecialFee(String totalPayId, String orderId, List<OrderFee> orderFees, String opUserId) {
        // Existing rows of this bill and order are matched to the new fees by fee detail id, so
        // each detail keeps a single row that is updated in place.
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("TOTALPAYID", totalPayId);
        qb.eq("ORDERID", orderId);
        List<SpecialFee> specialFees = this.baseService.query(SpecialFee.class, qb);
        // With no existing rows, each positive fee is inserted and zero or negative fees are
        // dropped.
        if (specialFees == null || specialFees.isEmpty()) {
            //直接保存
            if (orderFees != null) {
                for (OrderFee orderFee : orderFees) {
                    if (orderFee.getFeeAmount() <= 0) {
                        continue;
                    }
                    this.saveOrderFee(totalPayId, orderId, orderFee, opUserId);
                }
            }
            return;
        }
        // If two rows share a fee detail id, the later one in query order wins the map slot.
        Map<String, SpecialFee> feeMap = new HashMap<>();
        for (SpecialFee specialFee : specialFees) {
            feeMap.put(specialFee.getFeeDetailId(), specialFee);
        }
        if (orderFees != null) {
            for (OrderFee orderFee : orderFees) {
                // A fee that fell to 0 is skipped here, so its old row stays in feeMap and is
                // invalidated below.
                if (orderFee.getFeeAmount() <= 0) {
                    continue;
                }
                // Matched rows leave the map so they are not invalidated. An equal amount (exact
                // Double equality) causes no write, and a changed amount is updated in place.
                if (feeMap.containsKey(orderFee.getFeeDetailId())) {
                    SpecialFee specialFee = feeMap.get(orderFee.getFeeDetailId());
                    feeMap.remove(orderFee.getFeeDetailId()); //取消当前已经更新的
                    if (specialFee.getFee().equals(orderFee.getFeeAmount())) {
                        continue;
                    } else {
                        specialFee.setFee(orderFee.getFeeAmount());
                        specialFee.save();
                    }
                } else {
                    //不存在,则对其保存
                    this.saveOrderFee(totalPayId, orderId, orderFee, opUserId);
                }
            }
        }
        //然后对于feeMap中剩余的,全部置无效.
        if (feeMap.isEmpty()) {
            // Whatever remains in the map is a detail that is no longer charged or is now 0.
            return;
        }
        // Rows are kept and marked invalid rather than deleted.
        for (SpecialFee specialFee : feeMap.values()) {
            specialFee.setIsValid(Base.FALSE);
            specialFee.save();
        }
    }

    /**
     * 把除了服务费项之外的特殊费用项保存或者删除<br>
     * * 该方法只对SpecialFee.KIND_LEAST&SpecialFee.KIND_PL进行操作
     *
     * @param totalPayId
     * @param orderId
     * @param kindType
     * @param resultAmount
     * @param isLeastZero
     * @param operator
     */
    private void refreshSpecialFee(String totalPayId, String orderId, Short kindType, Double resultAmount, boolean isLeastZero, String operator) {
        // Handles one row per kind, order and bill. When several rows match, only the first in
        // query order is updated.
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("KIND", kindType);
        qb.eq("ORDERID", orderId);
        qb.eq("TOTALPAYID", totalPayId);
        List<SpecialFee> speciaList = this.baseService.query(SpecialFee.class, qb);
        if (speciaList != null && !speciaList.isEmpty()) {
            SpecialFee specialFee = speciaList.iterator().next();
            specialFee.setFee(resultAmount);
            // With isLeastZero false (minimum spend), an existing row whose amount is 0 or less is
            // kept but marked invalid.
            if (!isLeastZero && resultAmount <= 0) {
                specialFee.setIsValid(Base.FALSE);
            }
            //如果金额绝对值小于0.00001,则设置其无效
            if (Math.abs(resultAmount) < 0.00001) {
                // Amounts within 0.00001 of zero count as zero for every kind, so tiny
                // floating-point remainders never leave a live row.
                specialFee.setIsValid(Base.FALSE);
            }
            specialFee.save();
        } else {
            // A new row is created only for a positive amount, or any nonzero one when isLeastZero
            // is true. For example, KIND_LEAST at −5 creates nothing, while KIND_PL at −0.4
            // creates a row.
            if (isLeastZero || resultAmount > 0) {
                //如果金额绝对值小于0.00001,则不对其操作
                if (Math.abs(resultAmount) < 0.00001) {
                    return;
                }
                SpecialFee specialFee = new SpecialFee();
                specialFee.setKind(kindType);
                specialFee.setTotalpayId(totalPayId);
                specialFee.setOrderId(orderId);
                specialFee.setFee(resultAmount);
                specialFee.setOpUserId(operator);
                specialFee.save();
            }
        }
    }

    /**
     * 保存订单费用到SpecialFee对象中
     *
     * @param orderFee
     */
    private SpecialFee saveOrderFee(String totalPayId, String orderId, OrderFee orderFee, String opUserId) {
        // Each row links the bill, the order and the fee detail, so refreshSpecialFee can find it
        // again by fee detail id.
        SpecialFee specialFee = new SpecialFee();
        specialFee.setKind(SpecialFee.KIND_FEE);
        specialFee.setTotalpayId(totalPayId);
        specialFee.setOrderId(orderId);
        specialFee.setFee(orderFee.getFeeAmount());
        specialFee.setFeeDetailId(orderFee.getFeeDetailId());
        specialFee.setOpUserId(opUserId);
        specialFee.save();
        return specialFee;
    }

    /**
     * Reopens an ended bill: its ended orders move to a new TotalPay, while the old bill, its pays
     * and its special fees are all invalidated.
     */
    @Override
    public void cancelPay(String totalPayId, String operatorId, String checkedUserId, String cancelReason) {
        TotalPay totalPay = this.baseService.get(TotalPay.class, totalPayId);
        // The bill must pass the freeze check, and so must the time it was closed.
        this.freezeTimeService.assertTotalPay(totalPay);
        this.freezeTimeService.assertNotFreeze(DateUtils.timeToDate(totalPay.getOperateDate()));

        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("TOTALPAYID", totalPayId);
        qb.eq("STATUS", Order.STATUS_END);
        List<Order> orderList = this.baseService.query(Order.class, qb);

        // The new TotalPay is saved first so that it has an id before the orders point to it. Its
        // discount flags come from config, defaulting to FALSE.
        TotalPay totalPayNew = new TotalPay();
        totalPayNew.initDefault();
        totalPayNew.setIsMinConsumeRatio(this.configService.getConfigShortByCode("MINCONSUMEMODE", Base.FALSE));
        totalPayNew.setIsServiceFeeRatio(this.configService.getConfigShortByCode("IS_SERVICEFEE_DISCOUNT", Base.FALSE));
        totalPayNew.setOperator(operatorId);//设置原操作人
        totalPayNew.setOpUserId(checkedUserId);
        totalPayNew.save();

        List<SourceEntity> orderIds = new ArrayList<>();
        for (Order orderTemp : orderList) {

            // Each order returns to STATUS_COMMON with its end time cleared, and its seat is taken
            // again by its people count.
            orderTemp.setStatus(Order.STATUS_COMMON);
            orderTemp.setTotalpayId(totalPayNew.getId());
            orderTemp.setEndTime(null);
            orderTemp.save();
            this.orderInternalService.seatStatusChange(orderTemp.getSeatId(), orderTemp.getPeopleCount(), 1, false);
            orderIds.add(new SourceEntity(orderTemp.getId(), null));
        }

        // The old bill is kept but marked invalid and cancelled, so assertTotalPayIsValid refuses
        // any further work on it.
        totalPay.setIsValid(Base.FALSE);
        totalPay.setStatus(TotalPay.STATUS_CANCELED);
        totalPay.save();

        QueryBuilder qb2 = QueryBuilder.newInstance();
        qb2.eq("TOTALPAYID", totalPayId);
        List<Pay> payList = this.baseService.query(Pay.class, qb2);

        for (Pay pay : payList) {

            // Pays are invalidated, not deleted, so their amounts stay on record.
            pay.setIsValid(Base.FALSE);
            pay.save();
            StringUtils.isNotBlank(pay.getCardId());
        }

        QueryBuilder qb3 = QueryBuilder.newInstance();
        qb3.eq("TOTALPAYID", totalPayId);
        List<SpecialFee> specialFeeInfoList = this.baseService.query(SpecialFee.class, qb3);

        for (SpecialFee specialFee : specialFeeInfoList) {
            specialFee.setIsValid(Base.FALSE);
            specialFee.save();
        }
        String accountUser = operatorId;
        // The log names the checking user when one is given, otherwise the operator.
        if (checkedUserId != null) {
            accountUser = checkedUserId;
        }
        this.logDAO.addOpLogByValidateUserId(OpInfo.ACTION_ACCOUNT_CANCEL, totalPayId, null, null, cancelReason, accountUser, orderIds);
    }

    /**
     * 校验帐单是否有效,如果无效,则抛出相关的异常 如果有效,则返回帐单
     *
     * @param totalPayId
     * @return
     */
    private TotalPay assertTotalPayIsValid(String totalPayId) {
        // Any status other than ended or cancelled passes. The loaded bill is returned so callers
        // avoid a second read.
        TotalPay totalPay = this.baseService.get(TotalPay.class, totalPayId);
        if (TotalPay.STATUS_END.equals(totalPay.getStatus())) {
            throw new BizException("帐单已经结账，不能进行结账相关操作！");
        }
        if (TotalPay.STATUS_CANCELED.equals(totalPay.getStatus())) {
            throw new BizException("帐单已经反结账，不能进行结账相关操作！");
        }
        return totalPay;
    }

    /**
     * 判断这个用户有没有这个权限
     *
     * @param ratio      折扣率
     * @param isForce    是否是强制打折
     * @param operatorId 操作人id
     */
    private void assertUserHasRatioPermission(double ratio, boolean isForce, String operatorId) {
        // The ratio must lie in 0..999 inclusive before any limit is read.
        if (ratio < 0) {
            throw new BizException("您输入的折扣率不能为负值,请确认!");
        }
        if (ratio > 999.0) {
            throw new BizException("您输入的折扣率过大,超过了系统允许的范围,请确认!");
        }
        // The user is loaded only to name them in the error.
        User findUser = this.cacheService.getUserById(operatorId);
        if (isForce) {
            Double forceRatioLimit = this.userPermissionDAO.getUserDoubleLimitByCode(operatorId, "0003",
                    100d);
            // The user's limit is a floor on the ratio: with a limit of 80, a ratio of 75 fails.
            // Since ratio is already at least 0, a limit of 0 or less never fails, which matches
            // the check*Permission methods.
            if (forceRatioLimit > ratio) {
                throw new BizException("用户\"" + findUser.getName() + "\"强制打折的允许范围为:" + NumberUtils.format2(forceRatioLimit)
                        + "~100.00,当前折扣:" + NumberUtils.format2(ratio) + "不在范围内!");
            }
        } else {
            Double commonRatioLimit = this.userPermissionDAO.getUserDoubleLimitByCode(operatorId, "0002", 100d);
            if (commonRatioLimit > ratio) {
                throw new BizException("用户\"" + findUser.getName() + "\"普通打折的允许范围为:" + NumberUtils.format2(commonRatioLimit)
                        + "~100.00,当前折扣:" + NumberUtils.format2(ratio) + "不在范围内!");
            }
        }
    }

    /**
     * Returns the bill's orders in STATUS_COMMON, and never null: an empty result becomes an empty
     * list.
     */
    private List<Order> getTotalOrders(String totalPayId) {
        QueryBuilder qb2 = QueryBuilder.newInstance();
        qb2.eq("TOTALPAYID", totalPayId);
        qb2.eq("STATUS", Order.STATUS_COMMON);

        List<Order> orderList = this.baseService.query(Order.class, qb2);

        if (orderList != null && orderList.size() != 0) {
            return orderList;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Top-level lines in STATUS_NORMAL only, so sub-items and lines in other states are never
     * repriced by the whole-bill paths.
     */
    private List<Instance> getOrderInstances(String orderId) {
        QueryBuilder queryBuilder = QueryBuilder.newInstance();
        queryBuilder.eq("ORDERID", orderId);
        queryBuilder.isNull("PARENTID");
        queryBuilder.eq("STATUS", Instance.STATUS_NORMAL);
        return this.baseService.query(Instance.class, queryBuilder);
    }

    /**
     * Reprices every top-level normal instance of every open order of the bill with the same
     * ratio.
     */
    private void calculateAllInner(String totalPayId, double ratio, boolean isForce, String ratioCause, String operatorId) {
        List<Order> orderList = this.getTotalOrders(totalPayId);
        if (orderList == null || orderList.size() == 0) {
            return;
        }

        for (Order order : orderList) {
            List<Instance> inList = this.getOrderInstances(order.getId());
            this.redoCalculateInstances(ratio, inList, isForce, ratioCause, operatorId);
        }
    }

    /**
     * 进行折扣操作
     *
     * @param agioRate
     * @param inList
     * @param isForceAgio
     * @param agioReason
     * @param agioOperator
     */
    private List<SourceEntity> redoCalculateInstances(Double agioRate, List<Instance> inList, boolean isForceAgio,
                                                      String agioReason, String agioOperator) {
        List<SourceEntity> result = new ArrayList<>();
        for (Instance instance : inList) {
            // Without force, lines not marked as discountable are reset to the default rate and
            // left out of the result. A forced discount reaches them as well.
            if (!isForceAgio && Base.FALSE.equals(instance.getIsRatio())) {
                instance.setRatio(TotalPay.DEFAULT_AGIO_RATE);
                instance.updateFee();
                instance.save();
                continue;
            }

            //子菜和尚未送厨的不打折
            Short status = instance.getStatus();
            // Sub-items and lines still waiting to be sent keep their current pricing untouched.
            // These checks matter for the ids path, since getOrderInstances already excludes such
            // lines.
            if (StringUtils.isNotBlank(instance.getParentId())) {
                continue;
            }
            if (Instance.STATUS_WAIT_SEND.equals(status)) {
                continue;
            }
            // The ratio, reason and operator are stored on the line before updateFee, and each
            // changed line is returned with its ratio as text for the log.
            instance.setRatio(agioRate);
            instance.setRatioCause(agioReason);
            instance.setRatioOperatorId(agioOperator);
            instance.updateFee();
            instance.save();
            result.add(new SourceEntity(instance.getId(), FormatUtil.format(agioRate)));
        }
        return result;
    }

    /**
     * @param instanceIds
     * @param ratio
     * @param isForce
     * @param agioReason
     * @param operatorId
     */
    private List<SourceEntity> calculcateInstancesNotCheck(String[] instanceIds, double ratio, boolean isForce,
                                                           String agioReason, String operatorId) {
        // Ids are trimmed before lookup. Missing, invalid and cancelled instances are skipped
        // silently, so a bad id never fails the call.
        List<Instance> inList = new ArrayList<>();
        if (instanceIds != null) {
            for (String instanceId : instanceIds) {
                Instance instanceInfo = this.baseService.get(Instance.class, instanceId.trim());
                if (instanceInfo == null) {
                    continue;
                }
                if (!Base.TRUE.equals(instanceInfo.getIsValid())) {
                    continue;
                }
                if (Instance.STATUS_CANCEL.equals(instanceInfo.getStatus())) {
                    continue;
                }
                inList.add(instanceInfo);
            }
            return this.redoCalculateInstances(ratio, inList, isForce, agioReason, operatorId);
        }
        // Reached only when instanceIds is null; no instance is touched.
        return null;
    }

    /*
     * 根据打折方案进行打折
     */
    private void calculateByDiscountPlanInner(String totalPayId, String discountPlanId, String memo, String operatorId) {
        // Plans flagged for member price ignore their own ratios and details. The other plans
        // price each line by its dish kind.
        Assert.hasLength(totalPayId, "帐单id不能为空!");
        DiscountPlan discountPlan = this.baseService.get(DiscountPlan.class, discountPlanId);
        if (Base.TRUE.equals(discountPlan.getIsMemberPrice())) {
            this.calculateByMemberPrice(totalPayId, operatorId, memo);
        } else {
            this.calculateByDiscountPlanByTotalpayId(totalPayId, discountPlanId, memo, operatorId, discountPlan);
        }
    }

    /**
     * 按会员价给所有的点菜打折
     */
    private void calculateByMemberPrice(String totalPayId, String operatorId, String ratioCause) {
        // Every top-level normal line of every open order takes its member price, whatever its
        // discountable flag says.
        List<Order> totalOrders = this.getTotalOrders(totalPayId);
        for (Order order : totalOrders) {
            List<Instance> orderInstances = this.getOrderInstances(order.getId());
            for (Instance instance : orderInstances) {
                Double memeberFee = instance.updateMemberFee();
                instance.updateRatioFee(memeberFee);
                instance.setRatioOperatorId(operatorId);
                instance.setRatioCause(ratioCause);
                instance.save();
            }
        }
    }

    /**
     * 根据打折详情,给所有的点菜打折
     *
     * @param totalPayId
     * @param discountPlanId
     * @param operatorId
     */
    private void calculateByDiscountPlanByTotalpayId(String totalPayId, String discountPlanId, String memo,
                                                     String operatorId, DiscountPlan discountPlan) {
        // The bill records the plan and its base ratio; the full-ratio flag is left as it was.
        TotalPay totalPay = this.baseService.get(TotalPay.class, totalPayId);
        totalPay.setDiscountPlanId(discountPlanId); //设置当前帐单的打折为当前的打折方案
        totalPay.setRatio(discountPlan.getRatio());
        totalPay.save();

        QueryBuilder queryBuilder = QueryBuilder.newInstance();
        queryBuilder.eq("DISCOUNTPLANID", discountPlanId);
        List<DiscountDetail> discountDetails = this.baseService.query(DiscountDetail.class, queryBuilder);

        // Explicit ratios per dish kind from the plan's details; a later detail for the same kind
        // overrides an earlier one.
        Map<String, Double> kindRatioMap = new HashMap<>();
        if (discountDetails != null && !discountDetails.isEmpty()) {
            for (DiscountDetail discountDetail : discountDetails) {
                kindRatioMap.put(discountDetail.getKindMenuId(), discountDetail.getRatio());
            }
        }

        Double defaultRatio = discountPlan.getRatio();
        List<KindMenu> kindMenus = this.cacheService.getAllKindMenus();
        Map<String, KindMenu> kindMenuMap = new HashMap<>();
        for (KindMenu kindMenu : kindMenus) {
            kindMenuMap.put(kindMenu.getId(), kindMenu);
        }
        // Kinds with no explicit ratio inherit from their nearest ancestor that has one, else the
        // plan's ratio. Entries are added as they are found, so later kinds can reuse an
        // ancestor's inherited value.
        for (KindMenu kindMenu : kindMenus) {
            if (kindRatioMap.containsKey(kindMenu.getId())) {
                continue;
            }
            kindRatioMap.put(kindMenu.getId(), this.getParentKindRatio(kindMenu, kindRatioMap, kindMenuMap, defaultRatio));
        }

        List<Order> orderList = this.getTotalOrders(totalPayId);
        if (orderList == null || orderList.size() == 0) {
            return;
        }

        for (Order order : orderList) {
            List<Instance> inList = this.getOrderInstances(order.getId());
            for (Instance instance : inList) {
                // Lines not marked as discountable get a fresh price at the default rate, with no
                // reason or operator recorded.
                if (!Base.TRUE.equals(instance.getIsRatio())) {
                    instance.updatePrice();
                    instance.setRatio(TotalPay.DEFAULT_AGIO_RATE);
                    instance.updateFee();
                    instance.save();
                    continue;
                }
                // A line whose kind is missing from the map falls back to the plan's base ratio.
                Double ratio = defaultRatio;
                if (kindRatioMap.containsKey(instance.getKindMenuId())) {
                    ratio = kindRatioMap.get(instance.getKindMenuId());
                }
                // The price is refreshed before the ratio is applied and the fee recomputed.
                instance.updatePrice();
                instance.setRatio(ratio);
                instance.setRatioCause(memo);
                instance.setRatioOperatorId(operatorId);
                instance.updateFee();
                instance.save();
            }
        }
    }

    /**
     * 获取当前kindMenu的父辈类别的打折率<br>
     *
     * @param kindMenu     当前单品的类别
     * @param kindRatioMap 类别对应打折率的集合
     * @param kindMenuMap  父辈类别集合
     * @param defaultRatio 默认打折率
     * @return
     */
    private Double getParentKindRatio(KindMenu kindMenu, Map<String, Double> kindRatioMap, Map<String, KindMenu> kindMenuMap,
                                      Double defaultRatio) {
        // "0" or a blank parent id marks a top-level kind, which takes the default ratio.
        String parentId = kindMenu.getParentId();
        if ("0".equals(parentId) || StringUtils.isBlank(parentId)) {
            return defaultRatio;
        }
        // A parent id not among the cached kinds also ends the search with the default.
        if (!kindMenuMap.containsKey(parentId)) {
            return defaultRatio;
        }
        KindMenu parentKindMenu = kindMenuMap.get(parentId);
        if (parentKindMenu == null) {
            return defaultRatio;
        }
        // Walks up one level at a time. For example, with kind C under B under A and only A at 80,
        // C resolves to 80, and a kind with no marked ancestor gets the default.
        if (kindRatioMap.containsKey(parentId)) {
            return kindRatioMap.get(parentId);
        }
        return this.getParentKindRatio(parentKindMenu, kindRatioMap, kindMenuMap, defaultRatio);
    }


    @Override
    public void invoicing(String totalPayId, String operatorId, double invoiceAmount) {
        // A blank id makes this a silent no-op.
        if (StringUtils.isNotBlank(totalPayId)) {
            TotalPay totalPay = this.baseService.get(TotalPay.class, totalPayId);
            totalPay.setInvoice(invoiceAmount);
            totalPay.setOpUserId(operatorId);
            totalPay.save();
        }
    }

    @Override
    public Pay saveOrUpdatePay(String kindPayId, double payFee, double charge, String totalPayId,
                               List<PayDetailVO> payDetailVOs, String operator, String opUserId) {
        // Keeps one Pay per payment kind and bill. When one exists, the first match is overwritten
        // rather than a second being added.
        Pay pay = null;
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("KINDPAYID", kindPayId);
        qb.eq("TOTALPAYID", totalPayId);
        List<Pay> pays = this.baseService.query(Pay.class, qb);
        if (pays != null && !pays.isEmpty()) {
            pay = pays.iterator().next();
            pay.setPay(payFee);
            pay.setCharge(charge);
            // The stored fee is the amount paid minus charge, rounded. For example, a pay of 100
            // with a charge of 20 gives a fee of 80.
            pay.setFee(com.elnolin.embed.util.NumberUtils.round(payFee - charge));
            pay.setPayTime(System.currentTimeMillis());
            pay.setOperator(operator);
            pay.setOpUserId(opUserId);
            pay.save();
        } else {
            pay = new Pay();
            pay.setKindPayId(kindPayId);
            pay.setPay(payFee);
            pay.setCharge(charge);
            pay.setTotalPayId(totalPayId);
            pay.setFee(com.elnolin.embed.util.NumberUtils.round(payFee - charge));
            pay.setOperator(operator);
            pay.setOpUserId(opUserId);
            pay.setPayTime(System.currentTimeMillis());
            // isDealed is set only when the pay is created; updates leave it as it was.
            pay.setIsDealed(Base.FALSE);
            pay.save();
        }
        // 支付明细
        if (payDetailVOs != null && payDetailVOs.size() > 0) {
            // Details are saved after the pay, so the pay has an id to link them to.
            for (int i = 0; i < payDetailVOs.size(); i++) {
                this.saveOrUpdatePayDetail(pay.getId(), payDetailVOs.get(i));
            }
        }

        return pay;
    }

    /**
     * Finds the detail by pay id and detail kind, or creates one. What lands in memo depends on
     * the input mode.
     */
    private PayDetail saveOrUpdatePayDetail(String payId, PayDetailVO payDetailVO) {
        PayDetail payDetail = null;
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("PAYID", payId);
        qb.eq("KINDPAYDETAILID", payDetailVO.getDetailId());
        List<PayDetail> payDetails = this.baseService.query(PayDetail.class, qb);
        if (payDetails != null && !payDetails.isEmpty()) {
            payDetail = payDetails.iterator().next();
        } else {
            payDetail = new PayDetail();
            payDetail.setPayId(payId);
            payDetail.setKindPayDetailId(payDetailVO.getDetailId());
        }
        // Input mode stores the entered text as memo. Select mode stores the option id from the
        // input data and takes memo from the input memo. Other modes save the row with only its
        // ids.
        if (payDetailVO.getInputMode() == KindPayDetail.INPUT_MODE.shortValue()) {
            payDetail.setMemo(payDetailVO.getInputData());
        } else if (payDetailVO.getInputMode() == KindPayDetail.SELECT_MODE.shortValue()) {
            payDetail.setMemo(payDetailVO.getInputMemo());
            payDetail.setKindPayDetailOptionId(payDetailVO.getInputData());
        }

        payDetail.save();
        return payDetail;
    }

    @Override
    public void clearPay(String totalPayId) {
        Assert.hasLength(totalPayId, "帐单id不能为空!");
        QueryBuilder qb2 = QueryBuilder.newInstance();
        // Pays of kind "2", the kind netPaySave records for online bills, are read before the
        // delete below, so their online bill ids and amounts are still available for refunds.
        qb2.eq("KINDPAYID", "2");
        qb2.eq("TOTALPAYID", totalPayId);
        List<Pay> aliPays = baseService.query(Pay.class, qb2);

        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("TOTALPAYID", totalPayId);
        List<Pay> pays = this.baseService.query(Pay.class, qb);
        // Every pay of the bill is deleted together with its details, not invalidated.
        if (pays != null && pays.size() > 0) {
            for (Pay pay : pays) {
                this.deletePayDetail(pay.getId());
                pay.delete();
            }
        }

        if (aliPays == null || aliPays.isEmpty()) {
            return;
        }
        for (Pay pay : aliPays) {
            // Uses the five-argument refund keyed by the pay's online bill id. The operator,
            // entity and password come from the platform settings rather than from arguments.
            this.alipayRefund(pay.getOnlineBillId(), pay.getPay(), Platform.getOpUserId(), Platform.getEntityId(), CashPlatform.getEntityPwd());
        }
    }

    /**
     * Deletes every PayDetail row of one pay.
     */
    private void deletePayDetail(String payId) {
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("PAYID", payId);
        List<PayDetail> payDetails = this.baseService.query(PayDetail.class, qb);
        if (payDetails != null && payDetails.size() > 0) {
            for (PayDetail payDetail : payDetails) {
                payDetail.delete();
            }
        }
    }

    /**
     * Returns the first pay of that kind on the bill, or null.
     */
    @Override
    public Pay getPay(String totalPayId, String kindPayId) {
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("KINDPAYID", kindPayId);
        qb.eq("TOTALPAYID", totalPayId);
        List<Pay> pays = this.baseService.query(Pay.class, qb);
        if (pays != null && !pays.isEmpty()) {
            return pays.iterator().next();
        }
        return null;
    }

    /**
     * Returns the first matching detail, or null.
     */
    @Override
    public PayDetail getPayDetail(String payId, String kindPayDetailId) {
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("PAYID", payId);
        qb.eq("KINDPAYDETAILID", kindPayDetailId);
        List<PayDetail> payDetails = this.baseService.query(PayDetail.class, qb);
        if (payDetails != null && !payDetails.isEmpty()) {
            return payDetails.iterator().next();
        }
        return null;
    }

    /**
     * Posts a payment request for the bill to the pay server and returns its parsed reply.
     */
    @Override
    public AlipayResult netPay(String totalpayId, double amount, String entityPwd, String opUserId, String entityId) {
        try {
            // The catch below also catches these two validation exceptions, so the caller receives
            // the generic network message with the original as its cause.
            if(StringUtils.isBlank(CashPlatform.getPayServerIp())){
                throw new BizValidateException("收银IP地址为空，请设置!");
            }
            if(!ValidateUtil.isValidIP(CashPlatform.getPayServerIp())){
                throw new BizValidateException("收银IP地址格式不正确，请重新设置!");
            }
            String url = String.format(AccountServiceImpl.URL, CashPlatform.getPayServerIp(), CashPlatform.getPayServerPort(),
                    AccountServiceImpl.POST_ALIPAY_OEDER);
            // The signature is an MD5 of the fields in this order with the password appended last.
            // For example, "amount=10.0&entityId=E&opUserId=U&totalpayId=TP" has P as the
            // password. Any change in order or format changes the sign.
            String originStr = new StringBuilder("amount=").append(amount).append("&entityId=")
                                                           .append(entityId).append("&opUserId=")
                                                           .append(Platform.getOpUserId())
                                                           .append("&totalpayId=").append(totalpayId)
                                                           .append(entityPwd).toString();
            String sign = MD5.encode(originStr);
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("totalpayId", totalpayId);
            paramsMap.put("amount", amount);
            paramsMap.put("opUserId", opUserId);
            paramsMap.put("entityId", entityId);
            paramsMap.put("sign", sign);
            // The posted fields are the arguments plus sign, sent through MobileUtils.post; the
            // reply text is parsed with Gson.
            String result = MobileUtils.post(url, paramsMap);
            return gson.fromJson(result, AlipayResult.class);
        }catch (Exception ex){
            throw new BizValidateException("网络无法连接或存在异常,无法支付!",ex);
        }
    }

    /**
     * Asks the pay server about an order by qrcode, with the same server checks and error wrapping
     * as netPay.
     */
    @Override
    public AlipayResult queryAlipayOeder(String qrcode, String opUserId, String entityId, String entityPwd) {
        try {
            if(StringUtils.isBlank(CashPlatform.getPayServerIp())){
                throw new BizValidateException("收银IP地址为空，请设置!");
            }
            if(!ValidateUtil.isValidIP(CashPlatform.getPayServerIp())){
                throw new BizValidateException("收银IP地址格式不正确，请重新设置!");
            }
            String url = String.format(AccountServiceImpl.URL, CashPlatform.getPayServerIp(), CashPlatform.getPayServerPort(),
                    AccountServiceImpl.QUERY_ALIPAY_OEDER);
            // Signed string: entityId, opUserId from the platform and qrcode, with the password
            // appended.
            String originStr =
                    new StringBuilder("entityId=").append(entityId).append("&")
                            .append("opUserId=").append(Platform.getOpUserId())
                            .append("&qrcode=")
                            .append(qrcode).append(entityPwd).toString();
            String sign = MD5.encode(originStr);
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("qrcode", qrcode);
            paramsMap.put("opUserId", opUserId);
            paramsMap.put("entityId", entityId);
            paramsMap.put("sign", sign);
            String result = MobileUtils.post(url, paramsMap);


            return gson.fromJson(result, AlipayResult.class);
        }catch (Exception ex){
            throw new BizValidateException("网络无法连接或存在异常,无法支付!",ex);
        }
    }

    /**
     * Refund keyed by qrcode, with a whole flag sent both in the sign and as a parameter.
     */
    @Override
    public AlipayResult alipayRefund(String qrcode, Double amount, boolean whole, String opUserId, String entityId, String entityPwd) {
        try {
            if(StringUtils.isBlank(CashPlatform.getPayServerIp())){
                throw new BizValidateException("收银IP地址为空，请设置!");
            }
            if(!ValidateUtil.isValidIP(CashPlatform.getPayServerIp())){
                throw new BizValidateException("收银IP地址格式不正确，请重新设置!");
            }
            String url = String.format(AccountServiceImpl.URL, CashPlatform.getPayServerIp(), CashPlatform.getPayServerPort(),
                    AccountServiceImpl.ALIPAY_REFUND);
            // Signed string: amount, entityId, opUserId, qrcode and whole, then the password. The
            // Double and boolean are rendered by StringBuilder, as in "10.0" and "true".
            String originStr =
                    new StringBuilder("amount=").append(amount).append("&entityId=")
                            .append(entityId).append("&opUserId=")
                            .append(Platform.getOpUserId())
                            .append("&qrcode=").append(qrcode).append("&whole=").append(whole).append(
                            entityPwd).toString();
            String sign = MD5.encode(originStr);
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("qrcode", qrcode);
            paramsMap.put("whole", whole);
            paramsMap.put("amount", amount);
            paramsMap.put("opUserId", opUserId);
            paramsMap.put("entityId", entityId);
            paramsMap.put("sign", sign);
            String result = MobileUtils.post(url, paramsMap);


            return gson.fromJson(result, AlipayResult.class);
        }catch (Exception ex){
            throw new BizValidateException("网络无法连接或存在异常,无法支付!",ex);
        }
    }

    /**
     * Refund keyed by outTradeNo, used by clearPay. It hits the same server method as the qrcode
     * overload but signs different fields.
     */
    public AlipayResult alipayRefund(String outTradeNo, Double amount, String opUserId, String entityId, String entityPwd) {
        try {
            if(StringUtils.isBlank(CashPlatform.getPayServerIp())){
                throw new BizValidateException("收银IP地址为空，请设置!");
            }
            if(!ValidateUtil.isValidIP(CashPlatform.getPayServerIp())){
                throw new BizValidateException("收银IP地址格式不正确，请重新设置!");
            }
            String url = String.format(AccountServiceImpl.URL, CashPlatform.getPayServerIp(), CashPlatform.getPayServerPort(),
                    AccountServiceImpl.ALIPAY_REFUND);
            // Field order here is outTradeNo, amount, opUserId, entityId, then the password.
            String originStr =
                    new StringBuilder("outTradeNo=").append(outTradeNo).append("&amount=")
                            .append(amount).append("&opUserId=")
                            .append(Platform.getOpUserId())
                            .append("&entityId=").append(entityId)
                            .append(entityPwd).toString();
            String sign = MD5.encode(originStr);
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("outTradeNo", outTradeNo);
            paramsMap.put("amount", amount);
            paramsMap.put("opUserId", opUserId);
            paramsMap.put("entityId", entityId);
            paramsMap.put("sign", sign);
            String result = MobileUtils.post(url, paramsMap);


            return gson.fromJson(result, AlipayResult.class);
        }catch (Exception ex){
            throw new BizValidateException("网络无法连接或存在异常,无法支付!",ex);
        }
    }

    /**
     * Brings the bill's kind "2" pays in line with the online bills the server reported.
     */
    @Override
    public void netPaySave(String totalpayId, String opUserId, AlipayResult alipayResult) {
        List<OnlineBill> bills = alipayResult.getOnlineBills();
        // An empty or missing list invalidates every online pay of the bill.
        if (bills == null || bills.isEmpty()) {
            QueryBuilder qb = QueryBuilder.newInstance();
            qb.eq("KINDPAYID", "2");
            qb.eq("TOTALPAYID", totalpayId);
            List<Pay> pays = baseService.query(Pay.class, qb);
            if (pays == null || pays.isEmpty()) {
                return;
            }
            for (Pay pay : pays) {
                pay.setIsValid(Base.FALSE);
                pay.save();
            }
            return;
        }
        // Existing online pays are keyed by online bill id so each reported bill updates its own
        // row.
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("KINDPAYID", "2");
        qb.eq("TOTALPAYID", totalpayId);
        List<Pay> pays = baseService.query(Pay.class, qb);
        Map<String, Pay> payMap = new HashMap<>();
        if (pays != null && !pays.isEmpty()) {
            for (Pay pay : pays) {
                payMap.put(pay.getOnlineBillId(), pay);
            }
        }
        for (OnlineBill onlineBill : bills) {
            // Only finished trades create or change amounts; the refund and cancel statuses below
            // only invalidate. Any other status is ignored.
            if (OnlineBill.ALIPAY_TRADE_FINISHED.equals(onlineBill.getStatus())) {
                // The net amount is paid minus refunded. For example, 50 with 20 refunded gives
                // 30, stored as both fee and pay.
                double realFee = onlineBill.getFee() - onlineBill.getRefundFee();
                // An unchanged net amount skips the write, and a net amount of 0 keeps the row but
                // marks it invalid.
                if (payMap.containsKey(onlineBill.getId())) {
                    Pay pay = payMap.get(onlineBill.getId());
                    if (NumberUtils.isZero(pay.getFee() - realFee)) {
                        continue;
                    }
                    pay.setFee(realFee);
                    pay.setPay(realFee);
                    if (NumberUtils.isZero(realFee)) {
                        pay.setIsValid(Base.FALSE);
                    }
                    pay.save();
                } else {
                    // A bill seen for the first time becomes a new pay stamped with the trade's
                    // time and zero charge.
                    Pay pay = new Pay();
                    pay.setKindPayId("2");
                    pay.setTotalPayId(totalpayId);
                    pay.setFee(realFee);
                    pay.setCharge(0D);
                    pay.setPay(realFee);
                    pay.setOnlineBillId(onlineBill.getId());
                    pay.setOpUserId(opUserId);
                    pay.setPayTime(onlineBill.getOpTime());
                    pay.save();
                }
            } else if (OnlineBill.ALIPAY_REFUND.equals(onlineBill.getStatus())
                    || OnlineBill.ALIPAY_CANCEL_ORDER.equals(onlineBill.getStatus())) {
                // Refunded or cancelled trades invalidate their pay if one exists. Pays whose bill
                // is missing from a non-empty list are left unchanged.
                if (payMap.containsKey(onlineBill.getId())) {
                    Pay pay = payMap.get(onlineBill.getId());
                    pay.setIsValid(Base.FALSE);
                    pay.save();
                }
            }

        }
    }

}
