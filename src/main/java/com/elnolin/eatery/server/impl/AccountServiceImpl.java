/*
 * Cashier operations on a bill (TotalPay) that groups one or more orders: discounts by whole bill,
 * chosen items, menu category, member card or discount plan; service charge and minimum
 * consumption per order; moving orders between bills; and settling, re-settling or reopening a
 * bill. Discount methods write a ratio onto Instance rows and record on the TotalPay whether that
 * ratio covers the whole bill, a flag calculateServiceFee reads later. Settlement is reached
 * through payOnce, endPay and endPayWithInvoiceMemo. It rebuilds each order's ServiceBill,
 * reconciles the stored SpecialFee rows, closes the orders, totals the recorded payments and
 * stores a rounding adjustment within the operator's limit.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.CardDetail;
import com.elnolin.card.bo.KindCard;
import com.elnolin.core.multi.IMapService;
import com.elnolin.docking.bo.WaitingMessage;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.card.server.ICustomCardService;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.PayDetail;
import com.elnolin.eatery.pay.bo.SpecialFee;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IAccountService;
import com.elnolin.eatery.server.IFreezeTimeService;
import com.elnolin.eatery.server.IInvoiceCodeProvider;
import com.elnolin.eatery.server.IKitchenService;
import com.elnolin.eatery.server.IPaymentService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.IReserveMessageService;
import com.elnolin.eatery.server.ISeatService;
import com.elnolin.eatery.server.ISystemService;
import com.elnolin.eatery.server.dao.IAccountDAO;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.ILogDAO;
import com.elnolin.eatery.server.dao.IQueryDAO;
import com.elnolin.eatery.server.dao.ISystemDAO;
import com.elnolin.eatery.server.dao.IUserPermissionDAO;
import com.elnolin.eatery.server.internal.IAccountInternalService;
import com.elnolin.eatery.server.internal.IOrderInternalService;
import com.elnolin.embed.vo.CheckPermissionResult;
import com.elnolin.eatery.server.vo.InstanceAccountVO;
import com.elnolin.eatery.server.vo.PayDetailVO;
import com.elnolin.eatery.server.vo.ServiceBill;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.system.bo.KindCardDiscountPlan;
import com.elnolin.eatery.system.bo.OpInfo;
import com.elnolin.eatery.system.bo.UserDiscountPlan;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.eatery.utils.FormatUtil;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.view.internal.bo.OrderFee;
import com.elnolin.eatery.view.internal.bo.SourceEntity;
import com.elnolin.eatery.vo.LoginResult;
import com.elnolin.eatery.vo.ServiceBillVO;
import com.elnolin.eatery.work.bo.FeeDetail;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.query.QueryBuilder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 收银实现
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class AccountServiceImpl implements IAccountService {
    /**
     * Shared formatter for the limit and ratio shown in refusal messages from
     * checkRatioPermission; for example 85.5 renders as "85.50" and 1234 as "1,234.00".
     */
    private static NumberFormat amountFormat = new DecimalFormat("#,##0.00");

    /**
     * Told of reservation message changes: payOnce marks the bill's message ended, and
     * settleTotalPay creates a message for takeaway orders.
     */
    @Autowired(required = true)
    private IReserveMessageService reserveMessageService;
    @Autowired
    private IBaseDAO baseDAO;
    @Autowired
    private IAccountDAO accountDAO;
    @Autowired(required = true)
    private IUserPermissionDAO userPermissionDAO;
    @Autowired
    private IFreezeTimeService freezeTimeService;
    @Autowired
    private IPaymentService paymentService;
    @Autowired
    private ISystemDAO systemDAO;
    @Autowired(required = true)
    private ISystemService systemService;

    @Autowired(required = true)
    private IQueryDAO queryDAO;

    @Autowired(required = true)
    private ILogDAO logDAO;

    @Autowired(required = true)
    private ICustomCardService customCardService;

    @Autowired(required = true)
    private IOrderInternalService orderInternalService;

    @Autowired(required = true)
    private IInvoiceCodeProvider invoiceCodeProvider;

    /**
     * Supplies localized message templates, looked up by key with the current language, shop kind
     * and entity from Platform, which are then filled with String.format before being thrown or
     * returned.
     */
    @Autowired
    private IMapService mapService;

    @Autowired(required = true)
    private IAccountInternalService accountInternalService;

    /**
     * 查询接口工厂
     */
    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    private IKitchenService kitchenService;

    @Autowired(required = true)
    private ISeatService seatService;

    /**
     * Returns the ids of the bill's orders whose status is common or ended, in query order. It
     * returns null rather than an empty array when the id is empty or no such order exists.
     */
    @Override
    public String[] getOrderIdsByTotalPayId(String totalPayId) {
        if (StringUtil.isEmpty(totalPayId)) {
            return null;
        }
        QueryBuilder orderbuilder = this.queryBuilderFactory.createQueryBuilder(Order.class);
        List<Short> status = new ArrayList<Short>();
        status.add(Order.STATUS_COMMON);
        status.add(Order.STATUS_END);
        orderbuilder.in("STATUS", status);
        orderbuilder.eq("TOTALPAYID", totalPayId);
        List<Order> orderes = this.baseDAO.query(Order.class,
                orderbuilder);
        if (orderes == null || orderes.isEmpty()) {
            return null;
        }
        List<String> ids = new ArrayList<String>();
        for (Order order : orderes) {
            ids.add(order.getId());

        }
        return ids.toArray(new String[ids.size()]);

    }

    /**
     * Records one payment and settles the bill in one transaction. The payment kind is resolved
     * first and the bill is validated. The payment is then saved through savePayWithoutCardPay,
     * before settleTotalPay reads the bill's Pay rows. The bill is settled, and only after that is
     * the card charged, if the pay kind is a card kind. The reservation message is marked ended
     * last. synchronized serializes concurrent calls made through this bean instance.
     */
    @Override
    @Transactional(readOnly = false)
    public synchronized void payOnce(String totalPayId, Pay preCardPay, PayDetail[] payDetails, String cardId,
                                     Double invoice,
                                     boolean isNew, String memo, Date operateTime,
                                     String operatorId) {
        // The payment must be present and carry a kind id; the second argument of each assertion
        // is a message key.
        Assert.notNull(preCardPay, "MULTI_001010");
        Assert.hasLength(preCardPay.getKindPayId(), "MULTI_001011");
        // 结算方式
        KindPay kindPay = this.paymentService.processPayInfo(preCardPay,
                operatorId);
        // 结算
        TotalPay totalPay = this.paymentService.assertTotalPayIsValid(totalPayId,
                isNew);
        this.paymentService.savePayWithoutCardPay(totalPay, kindPay, preCardPay, payDetails, isNew, operatorId);
        this.settleTotalPay(totalPay, invoice, isNew, memo, operatorId, null);

        // payByCard runs only for pay kinds flagged as card; for any other kind the cardId
        // argument plays no part.
        if (Base.TRUE.equals(kindPay.getIsCard())) {
            //需要扣押卡金额
            this.paymentService.payByCard(preCardPay, cardId, isNew, operatorId);
        }
        //更新订台状态
        this.reserveMessageService.updateMessageStatus(totalPayId, Order.STATUS_END);
    }

    @Override
    public TotalPay getTotalPay(String totalPayId) {
        return this.baseDAO.get(TotalPay.class, totalPayId);
    }

    /**
     * Applies one ratio to the top-level items of the bill's active orders. It then detaches any
     * member card from the bill, stores the ratio with the whole-bill flag set, and logs the
     * action with the formatted ratio. The ratio is a percentage, as calculateServiceFee shows
     * when it turns 80 into a 0.8 multiplier.
     */
    @Override
    @Transactional(readOnly = false)
    public void calculateAll(String totalPayId, double ratio, boolean isForceRatio, boolean isEdit, boolean isForce,
                             String operatorId, String userId) {
        Assert.hasLength(totalPayId, "MULTI_000989");

        TotalPay totalPay = this.paymentService.assertTotalPayIsValid(
                totalPayId, isEdit);
        // isForce skips the range and permission checks entirely. With it false, a ratio below the
        // user's allowed minimum aborts before any item changes.
        if (!isForce) {
            this.checkRatioPermission(ratio, isForceRatio, userId);
        }
        // Items are updated before the bill row is re-read and written back.
        this.applyRatioToOrders(totalPayId, ratio, isForceRatio, operatorId, userId);
        totalPay = this.baseDAO.get(TotalPay.class, totalPayId);
        // 清空会员

        totalPay.setCard(null);
        totalPay.setCardEntityId(null);
        totalPay.setCardId(null);

        // Setting the whole-bill flag TRUE lets calculateServiceFee apply this ratio to service
        // charge and minimum consumption, when the bill's matching per-bill flags are also TRUE.
        totalPay.setRatio(ratio);
        totalPay.setIsFullRatio(Base.TRUE);
        this.baseDAO.update(totalPay);
        this.logDAO.saveOpInfoWithSources(OpInfo.ACTION_RATIO_ALL,
                totalPayId, FormatUtil.format(ratio), null, operatorId,
                userId, null);
    }

    /**
     * Walks the active orders of the bill, as listed by accountInternalService, and applies the
     * ratio to each order's items. A null or empty order list leaves everything unchanged.
     */
    private void applyRatioToOrders(String totalPayId, double ratio,
                                    boolean isForceRatio, String operatorId, String userId) {
        // 应用到所有的项目上面去
        List<Order> orders = this.accountInternalService.listActiveOrders(totalPayId);
        if (orders == null || orders.size() == 0) {
            return;
        }
        for (Order order : orders) {
            List<Instance> instances = this.accountInternalService.listInstancesByOrder(order.getId());

            this.applyRatioToInstanceList(ratio, instances, isForceRatio,
                    operatorId, userId);
        }
    }

    /**
     * Applies the discount that a member card's kind defines and links the card to the bill. The
     * card must exist, be valid and be in normal status, or an error is raised before the bill is
     * loaded. The kind's mode picks one of three paths: member price, discount plan or fixed
     * ratio. A card with no kind returns at once. An unrecognised mode returns without calling
     * update or writing the log.
     */
    @Override
    @Transactional(readOnly = false)
    public void calculateByCard(String totalPayId, String cardId,
                                String cardEntityId, String operatorId) {
        Assert.hasLength(totalPayId, "MULTI_000989");
        Assert.hasLength(cardId, "MULTI_000564");
        Assert.hasLength(cardEntityId, "MULTI_000774");
        // 卡是否有效
        CardDetail cardDetail = this.customCardService.getCard(cardEntityId,
                cardId);
        Assert.notNull(cardDetail, "MULTI_001002");
        if (Base.FALSE == cardDetail.getCard().getIsValid()) {
            throw new BizException("MULTI_000754");
        }
        if (!Card.STATUS_NORMAL
                .equals(cardDetail.getCard().getStatus())) {
            throw new BizException("MULTI_000753");
        }
        // 查询
        KindCard kindCard = cardDetail.getKindCard();
        if (kindCard == null) {
            return;
        }
        // 修改账单中的会员信息
        TotalPay totalPay = this.baseDAO.get(TotalPay.class, totalPayId);
        totalPay.setCardId(cardId);
        totalPay.setCard(cardDetail.getCard().getCode());
        totalPay.setCardEntityId(cardEntityId);
        // 设置折扣信息
        String operatorName = "MULTI_000772";
        // In member-price mode the bill ratio is reset to 100 with the whole-bill flag off.
        // calculateServiceFee then keeps its fixed, per-person, time and per-item service
        // multipliers at 1.0, and applyMemberFeeRatio prices the items.
        if (KindCard.MODE_MEMBERPRICE.equals(kindCard.getMode())) {
            // 会员价，账单折扣率设置为100
            totalPay.setRatio(100.00);
            totalPay.setIsFullRatio(Base.FALSE);
            this.baseDAO.update(totalPay);

            this.accountInternalService.applyMemberFeeRatio(totalPayId, operatorId, operatorName);
        } else if (KindCard.MODE_DISCOUNTPLAN.equals(kindCard.getMode())) {
            // 默认折扣方案
            totalPay.setRatio(100.00);
            totalPay.setIsFullRatio(Base.FALSE);
            this.baseDAO.update(totalPay);
            // 自动应用方案
            QueryBuilder kindcardplanBuilder = this.queryBuilderFactory
                    .createQueryBuilder(KindCardDiscountPlan.class);
            // Looks up the discount plans linked to this card kind. When several exist, only the
            // first returned is applied. Nothing is applied if none is linked or the DiscountPlan
            // row is missing, though the bill update and the log still happen.
            kindcardplanBuilder.eq("KINDCARDID", kindCard.getId());
            List<KindCardDiscountPlan> plans = this.baseDAO.query(
                    KindCardDiscountPlan.class, kindcardplanBuilder);
            if (plans != null && !plans.isEmpty()) {
                KindCardDiscountPlan plan = plans.iterator().next();
                DiscountPlan discountPlan = this.baseDAO.get(
                        DiscountPlan.class, plan.getDiscountPlanId());
                if (discountPlan != null) {
                    this.accountInternalService.applyDiscountPlan(totalPayId, plan.getDiscountPlanId(), operatorName, operatorId);
                }
            }

        } else if (KindCard.MODE_RATIO.equals(kindCard.getMode())) {

            // A card kind with no ratio falls back to 100. Unlike the other modes, this one sets
            // the whole-bill flag and passes the kind's force flag on. Items not marked
            // discountable are therefore reset to 100 unless that flag is TRUE.
            double ratio = kindCard.getRatio() == null ? 100 : (kindCard
                    .getRatio().doubleValue());
            totalPay.setRatio(ratio);
            totalPay.setIsFullRatio(Base.TRUE);
            this.baseDAO.update(totalPay);
            this.applyRatioToOrders(totalPayId, ratio,
                    Base.TRUE.equals(kindCard.getIsForceRatio()), operatorName, operatorId);
        } else {
            return;
        }
        // Reached only by the three handled modes; the early returns above skip this log.
        this.logDAO.saveOpInfoWithSources(OpInfo.ACTION_RATIO_CARD, totalPayId,
                cardId, cardEntityId, operatorName, operatorId, null);
    }

    /**
     * Checks the plan against the user through checkDiscountPlan. A refusal throws
     * BizValidateException carrying the check's message. On success, accountInternalService
     * applies the plan and the action is logged with the plan id.
     */
    @Override
    @Transactional(readOnly = false)
    public void calculateByDiscountPlan(String totalPayId,
                                        String discountPlanId, boolean isEdit, boolean isForce, String operatorId, String userId) {
        CheckPermissionResult checkPermissionResult = this.checkDiscountPlan(
                discountPlanId, userId);
        if (!checkPermissionResult.isSuccess()) {
            throw new BizValidateException(checkPermissionResult.getMessage());
        }
        this.accountInternalService.applyDiscountPlan(totalPayId, discountPlanId, operatorId, userId);
        // 记录日志
        this.logDAO.saveOpInfoWithSources(OpInfo.ACTION_RATIO_DISCOUNT_PLAN,
                totalPayId, discountPlanId, null, operatorId, userId, null);
    }

    /**
     * Applies a ratio to the listed items only. The permission check runs regardless of isForce,
     * which goes to assertTotalPayIsValid instead. The whole-bill flag is then cleared, so the
     * bill-level ratio no longer sets the service and minimum-consumption multipliers. The log
     * gets one source entity per item that actually received the ratio.
     */
    @Override
    @Transactional(readOnly = false)
    public void calculateInstances(String totalPayId, String[] instanceIds,
                                   long[] versions, double ratio, boolean isForceRatio, boolean isForce,
                                   String operatorId, String userId) {
        Assert.hasLength(totalPayId, "MULTI_000989");
        Assert.hasLength(userId, "MULTI_000635");
        this.checkRatioPermission(ratio, isForceRatio, userId);
        this.paymentService.assertTotalPayIsValid(totalPayId, isForce);
        List<SourceEntity> sourceEntities = this.applyRatioToInstances(instanceIds, ratio, isForceRatio, operatorId, userId);
        TotalPay totalPay = this.baseDAO.get(TotalPay.class, totalPayId);
        totalPay.setIsFullRatio(Base.FALSE);
        this.baseDAO.update(totalPay);
        // 记录日志
        this.logDAO.saveOpInfoWithSources(OpInfo.ACTION_RATIO_PART, totalPayId,
                FormatUtil.format(ratio), null, operatorId, userId,
                sourceEntities);
    }

    /**
     * Loads each listed item and drops ids that match no row, items whose valid flag is not TRUE,
     * and cancelled items. The rest are discounted through applyRatioToInstanceList. The result is
     * null for a null id array, and an empty list when every item is filtered out.
     */
    private List<SourceEntity> applyRatioToInstances(String[] instanceIds, double ratio, boolean isForceRatio,
                                                     String operatorId, String userId) {
        // 打折
        List<Instance> instances = new ArrayList<Instance>();
        if (instanceIds != null) {

            for (String instanceId : instanceIds) {

                // Ids are trimmed before lookup, so surrounding spaces in the request do not cause
                // a miss.
                Instance instance = this.baseDAO.get(Instance.class,
                        instanceId.trim());
                if (instance == null) {
                    continue;
                }
                if (!Base.TRUE.equals(instance.getIsValid())) {
                    continue;
                }

                if (Instance.STATUS_CANCEL
                        .equals(instance.getStatus())) {
                    // 已取消的无法打折
                    continue;
                }
                instances.add(instance);
            }
            return this.applyRatioToInstanceList(ratio, instances, isForceRatio, operatorId, userId);
        }
        return null;
    }

    /**
     * 检查是否有权限
     *
     * @param ratio
     * @param isForceRatio
     * @param userId
     */
    private void checkRatioPermission(double ratio, boolean isForceRatio, String userId) {
        // Accepted ratios run from 0 to 999 inclusive; anything outside is rejected before any
        // database lookup.
        if (ratio < 0) {
            throw new BizException("MULTI_000840");
        }

        if (ratio > 999) {
            throw new BizException("MULTI_000841");
        }
        // The user is loaded only for the name placed in the refusal message.
        User user = this.baseDAO.get(User.class, userId);
        // Forced discounts are bounded by the permission read under "0003", ordinary ones by
        // "0002", each with 100 as the default. The value is the lowest ratio the user may give.
        // With a limit of 80, a ratio of 70 throws while 80 or 85 pass. A lookup that yields 100
        // refuses every ratio below 100.
        if (isForceRatio) {
            Double max = this.userPermissionDAO.queryDoublePermission(userId,
                    "0003", 100D);

            if (max > ratio) {
                String message = new String(this.mapService.getSourceValue(
                        "MULTI_000968", Platform.getCurrentLanguage(), Platform
                                .getCurrentShopKind(), Platform.getEntityId()));
                throw new BizException(String.format(message, user.getName(),
                        AccountServiceImpl.amountFormat.format(max),
                        AccountServiceImpl.amountFormat.format(ratio)));
            }

        } else {
            Double max = this.userPermissionDAO.queryDoublePermission(userId,
                    "0002", 100D);

            if (max > ratio) {
                String message = new String(this.mapService.getSourceValue(
                        "MULTI_000971", Platform.getCurrentLanguage(), Platform
                                .getCurrentShopKind(), Platform.getEntityId()));
                throw new BizException(String.format(message, user.getName(),
                        AccountServiceImpl.amountFormat.format(max), AccountServiceImpl.amountFormat
                                .format(ratio)));
            }

        }
    }

    /**
     * Builds the display bill for a TotalPay. The ServiceBills of all its common or ended orders,
     * with fees computed, are merged into one. The tail deal is applied, and the result is
     * converted to a VO whose reserve amount is the amount already paid.
     */
    @Override
    public ServiceBillVO getServiceBillVO(String totalPayId) {

        Assert.hasLength(totalPayId, "MULTI_000989");

        QueryBuilder orderbuilder = this.queryBuilderFactory.createQueryBuilder(Order.class);
        orderbuilder.eq("TOTALPAYID", totalPayId);
        List<Short> status = new ArrayList<Short>();
        status.add(Order.STATUS_COMMON);
        status.add(Order.STATUS_END);
        orderbuilder.in("STATUS", status);
        List<Order> orderes = this.baseDAO.query(Order.class,
                orderbuilder);
        List<String> ids = new ArrayList<String>();
        for (Order order : orderes) {
            ids.add(order.getId());

        }
        // With no matching orders the id array is empty, so mergeServiceBills returns null and
        // this method returns null.
        ServiceBill bill = this.mergeServiceBills(ids.toArray(new String[ids
                .size()]));
        if (bill == null) {
            return null;
        }
        // 扎零处理
        this.accountInternalService.applyTailDeal(bill);
        ServiceBillVO orderBillVO = bill.convertVO();
        double paidamount = this.accountInternalService.getPaidAmount(totalPayId);
        orderBillVO.setReserveAmount(paidamount);
        return orderBillVO;
    }

    /**
     * Folds per-order bills into the first one. That first ServiceBill becomes the accumulator and
     * later bills are added into it with addBill, so the object returned is the first order's
     * bill, mutated. An empty array gives null.
     */
    private ServiceBill mergeServiceBills(String[] orderIds) {
        ServiceBill bigBill = null;
        for (String orderId : orderIds) {
            ServiceBill orderBill = this.getServiceBillByOrderId(orderId);
            if (bigBill == null) {
                bigBill = orderBill;
            } else {
                bigBill.addBill(orderBill);
            }
        }
        return bigBill;
    }

    /**
     * Reads the stored figures for one order from queryDAO, then fills in its out fees, service
     * charge and minimum consumption.
     */
    private ServiceBill getServiceBillByOrderId(String orderId) {
        ServiceBill bill = this.queryDAO.queryServiceBill(orderId);
        this.calculateServiceFee(orderId, bill);
        return bill;
    }

    /**
     * Fills in service charge and minimum consumption for one order from its fee plan. Each
     * FeeDetail yields an original and a discounted amount. These are summed into the bill and
     * recorded per detail as an OrderFee, which settleTotalPay turns into SpecialFee rows. A
     * discount multiplier applies only if the bill has the whole-bill flag set and the matching
     * per-bill flag is TRUE. Otherwise both multipliers stay 1.0.
     */
    @Transactional(readOnly = true)
    private void calculateServiceFee(String orderId, ServiceBill bill) {
        boolean isAgioServiceCharge = false;
        boolean isAgioMinConsume = false;
        Order order = this.baseDAO.get(Order.class,
                orderId);

        // Missing amounts become 0, so the percentage-based fee below always multiplies a number.
        if (bill.getOriginAmount() == null) {
            bill.setOriginAmount(0D);
        }
        if (bill.getAgioAmount() == null) {
            bill.setAgioAmount(0D);
        }
        // Out fees come from the order, 0 when unset. This runs before the fee-plan check, so
        // orders without a plan still get it.
        if (order.getOutFee() == null) {
            bill.setOutFees(0D);
        } else {
            bill.setOutFees(order.getOutFee());
        }
        String feePlanId = order.getFeePlanId();


        // Without a fee plan the method stops here, leaving service charge, OrderFee entries and
        // minimum consumption as they were.
        if (StringUtil.isEmpty(feePlanId)) {
            return;
        }
        TotalPay totalPay = null;
        // An order not attached to a bill keeps both flags false and totalPay null, so no discount
        // multiplier can apply.
        if (!StringUtil.isEmpty(order.getTotalpayId())) {
            totalPay = this.baseDAO.get(TotalPay.class, order.getTotalpayId());
            isAgioServiceCharge = Base.TRUE.equals(totalPay.getIsServiceFeeRatio());
            isAgioMinConsume = Base.TRUE.equals(totalPay.getIsMinConsumeRatio());
        }


        // Example: a whole-bill ratio of 85 with service-fee discounting on gives serviceratio
        // 0.85. With that flag off it stays 1.0, even though the bill ratio is 85.
        double serviceratio = 1.0;
        double leastratio = 1.0;
        if (totalPay != null && Base.TRUE.equals(totalPay.getIsFullRatio())) {
            if (isAgioServiceCharge) {
                serviceratio = totalPay.getRatio() / 100.0;
            }
            if (isAgioMinConsume) {
                leastratio = totalPay.getRatio() / 100.0;
            }


        }
        // Each fee detail of the plan contributes on its own, so the order the rows come back in
        // does not change the totals.
        QueryBuilder fputstatus = this.queryBuilderFactory.createQueryBuilder(FeeDetail.class);
        fputstatus.eq("FEEPLANID", feePlanId);
        List<FeeDetail> feeDetails = this.baseDAO.query(
                FeeDetail.class, fputstatus);
        double fee = 0;
        double agiofee = 0;
        for (FeeDetail feeDetail : feeDetails) {
            Short calBase = feeDetail.getCalBase();
            // Details whose calculation base is the null kind contribute nothing and produce no
            // OrderFee.
            if (FeeDetail.CAL_BASE_NULL.equals(calBase)) {
                continue;
            }
            double orderFee = 0;
            double orderAgioFee = 0;
            // A fixed fee is taken as is and scaled by serviceratio for its discounted amount.
            if (FeeDetail.CAL_BASE_FIXED.equals(calBase)) {
                orderFee = feeDetail.getFee();
                orderAgioFee = orderFee * serviceratio;
            } else if (FeeDetail.CAL_BASE_AMOUNT.equals(calBase)) {
                // Percentage of the order's original amount: 10 on an original amount of 200 gives
                // 20.
                orderFee = bill.getOriginAmount() * feeDetail.getFee() / 100;
                // With service-fee discounting on, the discounted fee is taken from the discounted
                // item amount instead of serviceratio. It therefore applies even when the bill's
                // ratio is not whole-bill: 10 on a discounted amount of 170 gives 17.
                if (isAgioServiceCharge) { //服务费有折扣
                    orderAgioFee = bill.getAgioAmount() * feeDetail.getFee() / 100;
                } else {
                    orderAgioFee = orderFee;
                }
            } else if (FeeDetail.CAL_BASE_PEOPLE.equals(calBase)) {
                // Per person: a fee of 5 with 4 people gives 20. A null people count counts as 0.
                orderFee = feeDetail.getFee()
                        * NumberUtils.nullToZero(order.getPeopleCount());
                orderAgioFee = orderFee * serviceratio;
            } else if (FeeDetail.CAL_BASE_TIME.equals(calBase)) {
                // Charged per started period of standard minutes, 60 when unset. Elapsed time runs
                // from the order's open time to now, in milliseconds.
                int standard = 60;
                if (feeDetail.getStandard() != null) {
                    standard = feeDetail.getStandard();
                }
                Calendar instance = Calendar.getInstance();
                Long now = instance.getTimeInMillis();
                Long opentime = order.getOpenTime();
                //超过时间的钟数
                Long hours = (now - opentime)
                        / (standard * 60 * 1000);
                //有小于 时间单位的 钟数
                Long mitmods = (now - opentime)
                        % (standard * 60 * 1000);
                // Any remainder starts another period. With a 60-minute standard and 130 minutes
                // elapsed, 2 whole periods plus 10 minutes charge 3 periods, so a fee of 8 gives
                // 24.
                if (mitmods > 0) {
                    hours += 1;
                }
                orderFee = feeDetail.getFee() * hours.longValue();
                orderAgioFee = orderFee * serviceratio;
            } else if (FeeDetail.CAL_BASE_PER_MENU.equals(calBase)) {
                // Summed over the order's top-level, normal-status items of normal or suit kind
                // whose service fee mode is set and is not the no-fee mode.
                orderFee = 0;
                orderAgioFee = 0;
                QueryBuilder machMenu = this.queryBuilderFactory
                        .createQueryBuilder(Instance.class);
                machMenu.eq("ORDERID", orderId);
                machMenu.isNull("PARENTID");
                machMenu.isNotNull("SERVICEFEEMODE");
                machMenu.ne("SERVICEFEEMODE", Instance.SERVICEFEEMODE_NO);
                machMenu
                        .addSql("(KIND=" + Instance.KIND_NORMAL + " or KIND=" + Instance.KIND_SUIT
                                + ")");
                machMenu.addSql("(STATUS=" + Instance.STATUS_NORMAL + ")");
                List<Instance> instances = this.baseDAO.query(Instance.class,
                        machMenu);
                if (instances != null && !instances.isEmpty()) {
                    for (Instance instance : instances) {
                        // Fixed mode adds the item's service fee as an amount. Ratio mode treats
                        // it as a percentage of the item fee, so 10 on a fee of 50 adds 5. Any
                        // other mode adds nothing.
                        if (instance.getServiceFeeMode().equals(Instance.SERVICEFEEMODE_FIX)) {
                            orderFee = NumberUtils.add(orderFee,
                                    instance.getServiceFee());
                        } else if (instance.getServiceFeeMode().equals(Instance.SERVICEFEEMODE_RATIO)) {
                            orderFee = NumberUtils.add(orderFee, instance.getFee()
                                    * instance.getServiceFee() / 100);
                        }
                    }
                    // 全单服务费可以打折
                    orderAgioFee = orderFee * serviceratio;
                }

            }
            // Original and discounted totals build up across all details and are rounded once,
            // after the loop.
            fee += orderFee;
            agiofee += orderAgioFee;// 按全单打折计算
            // The OrderFee keeps only the discounted amount, keyed by fee detail id. Zero amounts
            // are still recorded here; syncSpecialFees drops them later.
            OrderFee fee2 = new OrderFee(orderId, feeDetail.getId(),
                    Double.valueOf(orderAgioFee));
            bill.addOrderFee(fee2);

        }
        // Only the totals pass through NumberUtils.round; the per-detail OrderFee amounts above
        // stay unrounded.
        bill.setOriginServiceCharge(NumberUtils.round(fee));
        bill.setAgioServiceCharge(NumberUtils.round(agiofee));

        // Minimum consumption comes from the same fee plan; a missing FeePlan row leaves both
        // least amounts unset.
        FeePlan feePlan = this.baseDAO.get(FeePlan.class,
                feePlanId);
        if (feePlan != null) {
            // The null kind sets both least amounts to 0 and returns.
            if (FeePlan.MIN_CONSUME_KIND_NULL.equals(feePlan
                    .getMinConsumeKind())) {
                bill.setAgioLeastAmount(0D);
                bill.setOriginLeastAmount(0D);
                return;
            }
            double leastfee = 0;

            // A fixed minimum is taken as is and a per-person one is multiplied by the people
            // count; any other kind leaves it at 0.
            if (FeePlan.MIN_CONSUME_KIND_FIX.equals(feePlan
                    .getMinConsumeKind())) {
                leastfee = feePlan.getMinConsume();
            } else if (FeePlan.MIN_CONSUME_KIND_PEOPLE.equals(feePlan
                    .getMinConsumeKind())) {
                leastfee = feePlan.getMinConsume()
                        * NumberUtils.nullToZero(order.getPeopleCount());
            }
            // The discounted minimum uses leastratio. A per-person minimum of 30 for 4 people is
            // 120 originally. It becomes 96 under a whole-bill ratio of 80 with
            // minimum-consumption discounting on.
            bill.setAgioLeastAmount(NumberUtils.round(leastratio * leastfee).doubleValue());
            bill.setOriginLeastAmount(NumberUtils.round(leastfee));
        }

    }

    /**
     * 应用到某一些项目上面
     *
     * @param ratio
     * @param instances
     * @param isForceRatio
     * @param operatorId
     * @param userId
     * @return
     */
    private List<SourceEntity> applyRatioToInstanceList(Double ratio,
                                                        List<Instance> instances, boolean isForceRatio,
                                                        String operatorId, String userId) {
        // Only items that received the new ratio are returned for logging; resets to 100 below are
        // not included.
        List<SourceEntity> sourceEntities = new ArrayList<SourceEntity>();
        for (Instance instance : instances) {
            // 不能折扣的，如果不是强制折扣，则将折扣归置为100
            if (!isForceRatio && Base.FALSE.equals(instance
                    .getIsRatio())) {
                // Items whose discountable flag is FALSE are reset to 100 and saved unless the
                // discount is forced. This covers child items as well as top-level ones.
                instance
                        .setRatio(Double.valueOf(100D));
                instance.updateFee();
                this.baseDAO.update(instance);
                continue;
            }
            // 折扣
            Short kindBussiness = instance.getStatus();
            // Only items without a parent receive the ratio; child items keep their own.
            if (StringUtil.isEmpty(instance.getParentId())) {
                // 只应用父项目
                if (Instance.STATUS_WAIT_SEND
                        .equals(kindBussiness)) {
                    // Top-level items still waiting to be sent are skipped and left unchanged.
                    continue;
                }
                // The operatorId argument is stored as the ratio cause and userId as the ratio
                // operator. updateFee recomputes the item's fee before the item is saved.
                instance.setRatio(ratio);
                instance.setRatioCause(operatorId);
                instance.setRatioOperatorId(userId);
                instance.updateFee();
                this.baseDAO.update(instance);
                sourceEntities.add(new SourceEntity(instance.getId(),
                        FormatUtil.format(ratio)));
            }
        }
        return sourceEntities;
    }

    /**
     * Makes the bill's common-status orders match the listed ones. A common order on the bill that
     * is not listed gets a new TotalPay of its own, built from the minimum-consumption and
     * service-fee-discount settings. A listed order sitting on another bill has cancelOrderById
     * called and is then relinked here. Listed orders already on this bill stay as they are, and
     * updateCashPay runs on the bill at the end.
     */
    @Override
    @Transactional(readOnly = false)
    public void mergeOrderAccount(String totalPayId, String[] orderIds, String operatorId) {
        Assert.hasLength(totalPayId, "MULTI_000989");
        Assert.isTrue(orderIds != null && orderIds.length > 0, "MULTI_000733");
        // 检查是否存在独立账单 如果存在，则拆分到自己的账单
        Set<String> newOrderIds = new HashSet<String>();
        // The set removes duplicate ids, so each listed order is handled once.
        newOrderIds.addAll(Arrays.asList(orderIds));
        QueryBuilder orderbuilder = this.queryBuilderFactory.createQueryBuilder(Order.class);
        orderbuilder.eq("TOTALPAYID", totalPayId);
        orderbuilder.eq("STATUS", Order.STATUS_COMMON);
        List<Order> orders = this.baseDAO.query(Order.class, orderbuilder);
        for (Order order : orders) {
            if (newOrderIds.contains(order.getId())) {
                // 同台合并，则该账单不需要处理
                newOrderIds.remove(order.getId());
                continue;
            }
            // Each excluded order gets a separate new bill recording the operator; excluded orders
            // are not grouped together.
            TotalPay statusTotalPay = new TotalPay();
            statusTotalPay.initDefault();
            statusTotalPay.setIsMinConsumeRatio(this.systemDAO
                    .queryShortConfig("MINCONSUMEMODE",
                            Base.FALSE));
            statusTotalPay.setIsServiceFeeRatio(this.systemDAO
                    .queryShortConfig("IS_SERVICEFEE_DISCOUNT",
                            Base.FALSE));

            statusTotalPay.setOperator(operatorId);
            // The bill is saved first, so its id exists when the order is relinked to it.
            this.baseDAO.save(statusTotalPay);
            order.setTotalpayId(statusTotalPay.getId());

            this.baseDAO.update(order);
        }
        // 转单
        for (String orderId : newOrderIds
                .toArray(new String[newOrderIds.size()])) {
            // Orders already carrying this bill id are skipped; only orders coming from another
            // bill are moved.
            Order order = this.baseDAO.get(Order.class, orderId);
            // 只处理不在本账单中的点单
            if (!order.getTotalpayId().equals(totalPayId)) {
                // cancelOrderById runs before the order's bill id is changed and saved.
                this.orderInternalService.cancelOrderById(orderId);
                order.setTotalpayId(totalPayId);
                this.baseDAO.update(order);
            }
        }
        this.accountInternalService.updateCashPay(totalPayId);
    }

    /**
     * Applies a separate ratio to the items of each listed menu category, pairing kindMenuIds[i]
     * with ratios[i]. Items from findInstanceAccounts are grouped by category. Each category's
     * ratio is permission-checked just before its items are discounted, so a refusal for a later
     * category comes after earlier ones were updated in this call. One log entry is written per
     * category that had items.
     */
    @Override
    @Transactional(readOnly = false)
    public void calculateByBookMenuKind(String totalPayId, String[] kindMenuIds, double[] ratios,
                                        boolean isForceRatio,
                                        boolean isEdit, String operatorId, String userId) {
        Assert.hasLength(totalPayId, "MULTI_000989");

        // A null or empty id list returns before the length check and before the bill is
        // validated.
        if (kindMenuIds == null || kindMenuIds.length == 0) {
            return;
        }

        if (kindMenuIds.length != ratios.length) {
            throw new BizException("MULTI_000620");
        }
        this.paymentService.assertTotalPayIsValid(totalPayId, isEdit);

        List<InstanceAccountVO> accounts = this.accountDAO.findInstanceAccounts(
                totalPayId, kindMenuIds);
        if (accounts == null || accounts.size() == 0) {
            return;
        }
        // 按品类化分
        Map<String, List<InstanceAccountVO>> instancesMap = new HashMap<String, List<InstanceAccountVO>>();
        List<InstanceAccountVO> list = null;
        // Groups the found items by category id; the list variable is only a scratch reference
        // reused below.
        for (InstanceAccountVO vo : accounts) {
            if (!instancesMap.containsKey(vo.getKindMenuId())) {
                list = new ArrayList<InstanceAccountVO>();
                instancesMap.put(vo.getKindMenuId(), list);
            }
            instancesMap.get(vo.getKindMenuId()).add(vo);
        }
        String[] instanceIds = null;
        long[] versions = null;
        List<SourceEntity> sourceEntities = null;
        for (int i = 0; i < kindMenuIds.length; i++) {
            // 通过品类ID找到项目
            list = instancesMap.get(kindMenuIds[i]);
            // Categories with no items on this bill are skipped, with no permission check and no
            // log.
            if (list == null) {
                continue;
            }
            instanceIds = new String[list.size()];
            versions = new long[list.size()];
            int index = 0;
            for (InstanceAccountVO vo : list) {
                instanceIds[index] = vo.getInstanceId();
                versions[index] = vo.getLastVer();
                index++;
            }
            // Checked per category, so the ratios in one call can pass or fail separately.
            this.checkRatioPermission(ratios[i], isForceRatio, userId);
            // 打折
            sourceEntities = this.applyRatioToInstances(instanceIds,
                    ratios[i], isForceRatio, operatorId,
                    userId);
            // 记录日志
            this.logDAO.saveOpInfoWithSources(OpInfo.ACTION_RATIO_KIND,
                    totalPayId, kindMenuIds[i], null, operatorId, userId,
                    sourceEntities);
        }

    }

    /**
     * Creates a new TotalPay for one order, with its minimum-consumption and service-fee-discount
     * flags taken from system settings (FALSE when unset). The bill is saved and the order is
     * pointed at it. Unlike the bills made in mergeOrderAccount, no operator is recorded.
     */
    @Override
    @Transactional(readOnly = false)
    public TotalPay generatorTotalPay(String orderId) {
        Order order = this.baseDAO.get(Order.class, orderId);
        // 生成账单
        TotalPay statusTotalPay = new TotalPay();
        statusTotalPay.initDefault();
        statusTotalPay.setIsMinConsumeRatio(this.systemDAO
                .queryShortConfig("MINCONSUMEMODE",
                        Base.FALSE));
        statusTotalPay.setIsServiceFeeRatio(this.systemDAO
                .queryShortConfig("IS_SERVICEFEE_DISCOUNT",
                        Base.FALSE));

        // Saved before linking, so the generated id is available for the order.
        this.baseDAO.save(statusTotalPay);
        order.setTotalpayId(statusTotalPay.getId());
        this.baseDAO.update(order);
        return statusTotalPay;
    }

    /**
     * Stores the invoice amount on the bill; no status check is made on the bill here.
     */
    @Override
    @Transactional(readOnly = false)
    public void invoiceAccount(String totalPayId, Double invoice) {
        Assert.hasLength(totalPayId, "MULTI_000995");
        Assert.notNull(invoice, "MULTI_000739");
        TotalPay totalPay = this.baseDAO.get(TotalPay.class, totalPayId);
        // 设置发票金额
        totalPay.setInvoice(invoice);
        this.baseDAO.update(totalPay);
    }

    /**
     * Same as endPay, except that the invoice memo is stored on the bill during settlement.
     */
    @Override
    @Transactional(readOnly = false)
    public synchronized void endPayWithInvoiceMemo(String totalPayId, Double invoice, boolean isNew, String memo, Date operateTime, String operatorId, String invoiceMemo) {
        TotalPay totalPay = this.paymentService.assertTotalPayIsValid(totalPayId,
                isNew);
        this.settleTotalPay(totalPay, invoice, isNew, memo, operatorId, invoiceMemo);

    }

    /**
     * Settles the bill with no invoice memo. The operateTime argument is not forwarded;
     * settleTotalPay stamps the current time itself.
     */
    @Override
    @Transactional(readOnly = false)
    public synchronized void endPay(String totalPayId, Double invoice,
                                    boolean isNew, String memo, Date operateTime,
                                    String operatorId) {
        TotalPay totalPay = this.paymentService.assertTotalPayIsValid(totalPayId,
                isNew);
        this.settleTotalPay(totalPay, invoice, isNew, memo,
                operatorId, null);
    }

    /**
     * 结算总账单
     *
     * @param totalPay
     * @param invoice
     * @param isNew
     * @param memo
     * @param operatorId
     * @param invoiceMemo
     */
    private void settleTotalPay(TotalPay totalPay, Double invoice,
                                boolean isNew, String memo, String operatorId, String invoiceMemo) {
        // Times come from the server clock, and the business date is derived from that time by
        // systemDAO.computeBizDate.
        Date operateTime = new Date();
        Date currDate = this.systemDAO.computeBizDate(operateTime);
        // 检查是否允许结账。
        // 如果冻结，则增加验证
        if (!isNew) {
            // 判断是否冻结
            this.freezeTimeService.assertNotFreeze(operateTime);
            // 账单是否已经在冻结前挂账了
            this.freezeTimeService.assertFreezeTotalPay(totalPay);
        }
        // 获得账单下的点单
        QueryBuilder builder = this.queryBuilderFactory.createQueryBuilder(Order.class);
        // A first settlement closes orders still in common status. A re-settlement (isNew)
        // recomputes orders that have already ended and skips the freeze checks above.
        builder.eq("TOTALPAYID", totalPay.getId());
        if (!isNew) {
            builder.eq("STATUS", Order.STATUS_COMMON);
        } else {
            builder.eq("STATUS", Order.STATUS_END);
        }
        List<Order> orders = this.baseDAO.query(Order.class, builder);
        ServiceBill bigBill = new ServiceBill();
        // A bill with no matching orders cannot be settled.
        if (orders.isEmpty()) {
            throw new BizException("MULTI_000677");
        }
        new StringBuilder().append(memo);

        List<SourceEntity> sourceEntities = new ArrayList<SourceEntity>();
        for (Order order : orders) {
            QueryBuilder itemBuilder = this.queryBuilderFactory
                    .createQueryBuilder(Instance.class);
            itemBuilder.eq("STATUS", Instance.STATUS_NORMAL);
            itemBuilder.eq("ORDERID", order.getId());
            sourceEntities.add(new SourceEntity(order.getId(), null));
            // Every order needs at least one item in normal status; otherwise the refusal message
            // is filled with that order's code.
            if (this.baseDAO.count(Instance.class, itemBuilder) == 0) {
                String message = new String(this.mapService.getSourceValue(
                        "MULTI_000671", Platform.getCurrentLanguage(), Platform
                                .getCurrentShopKind(), Platform.getEntityId()));
                throw new BizException(String.format(message, order.getCode()
                        .toString()));
            }
            // 计算账单金额
            ServiceBill orderBill = this.getServiceBillByOrderId(order.getId());

            // The order's service-fee SpecialFee rows are brought in line with the OrderFee list
            // just computed.
            this.syncSpecialFees(totalPay.getId(), order.getId(), orderBill
                    .getOrderFees());

            // The minimum-consumption top-up is the discounted receivable minus discounted items
            // and discounted service charge: 150 - 120 - 10 stores 20. With negatives disallowed,
            // a result of 0 or less marks an existing row invalid or creates none.
            this.saveSpecialFee(totalPay.getId(),
                    order.getId(),
                    SpecialFee.KIND_LEAST,
                    Double.valueOf(orderBill
                            .getAgioReceivablesAmount()
                            - orderBill.getAgioAmount()
                            - orderBill.getAgioServiceCharge()), false);

            // 设置账单状态
            order.setStatus(Order.STATUS_END);
            // Orders get the same end time and business date that the bill receives below.
            order.setEndTime(operateTime.getTime());
            order.setCurrDate(currDate);
            this.baseDAO.update(order);
            //如果是外卖单，推送到网络消息
            if (order.getOrderKind().equals(Order.KIND_SALE)) {
                // Only orders of KIND_SALE produce a message, built from the order's waiting-order
                // and customer ids.
                this.reserveMessageService.createMessage(order.getWaitingOrderId(), order.getCustomerRegisterId(), WaitingMessage.OPTYPE_END, "账单已结账!");
            }
            // Order bills are added into a fresh accumulator, so the bill totals cover every order
            // closed in this call.
            bigBill.addBill(orderBill);
            // 划单
            this.kitchenService.endOrder(order.getId());
            // Kitchen ending and the seat status change run once per order, inside the loop.
            this.seatService.processSeatStatus(order.getSeatId(),
                    ISeatService.THREE);
        }
        // The tail deal is applied once to the combined bill, before its original, discounted and
        // final amounts are copied onto the TotalPay.
        this.accountInternalService.applyTailDeal(bigBill);
        totalPay.setSourceAmount(bigBill.getOriginReceivablesAmount());
        totalPay.setDiscountAmount(bigBill.getAgioReceivablesAmount());
        totalPay.setResultAmount(bigBill.getFinalAmount());
        // 计算实收金额
        QueryBuilder paybuilder = this.queryBuilderFactory
                .createQueryBuilder(Pay.class);
        paybuilder.eq("TOTALPAYID", totalPay.getId());
        List<Pay> payList = this.baseDAO.query(Pay.class, paybuilder);
        // The received amount before recalculation is kept for the edit log.
        Double recieve = totalPay.getRecieveAmount();
        Double cardMoney = 0d;
        if (payList != null && !payList.isEmpty()) {
            double total = 0;
            // The received amount becomes the sum of every Pay row of the bill; rows that carry a
            // card id are also added to cardMoney.
            for (Pay pay : payList) {
                if (!StringUtil.isEmpty(pay.getCardId())) {
                    cardMoney += pay.getFee();
                }
                total += pay.getFee();
            }
            totalPay.setRecieveAmount(total);
        } else {
            totalPay.setRecieveAmount(0d);
        }
        // Amount eligible for card points: final amount minus the card-paid amount, so 150 - 50
        // gives 100. Nothing is converted when the bill has no card or the result is 0 or less.
        Double limitMoney = totalPay.getResultAmount() - cardMoney;

        // 折算分
        if (!StringUtil.isEmpty(totalPay.getCardId())
                && limitMoney > 0) {
            this.customCardService.ratioDegree(totalPay.getCardEntityId(), totalPay.getCardId(), limitMoney,
                    totalPay.getId(), operatorId);
        }

        // 发票
        totalPay.setInvoiceMemo(invoiceMemo);

        // A null invoice amount is stored as 0.
        if (invoice != null) {
            totalPay.setInvoice(invoice);
        } else {
            totalPay.setInvoice(0D);
        }

        //剩余抹零
        double recieveSub = totalPay.getRecieveAmount()
                - totalPay.getDiscountAmount();
        // Stored below as the rounding row: received minus discounted receivable, rounded.
        // Received 199.5 against 200 stores -0.5.
        recieveSub = NumberUtils.nullToZero(recieveSub);
        recieveSub = NumberUtils.round(recieveSub);

        // 实收与最终应收的差额
        double resultSub = totalPay.getRecieveAmount()
                - totalPay.getResultAmount();
        // Received minus final amount, used only for the limit check. A shortfall comes out
        // negative.
        resultSub = NumberUtils.nullToZero(resultSub);
        resultSub = NumberUtils.round(resultSub);
        // 获取抹零限额
        // 判断抹零限额
        if (this.userPermissionDAO.queryIntegerPermission(operatorId, "0005", Integer
                .valueOf(1)).intValue() == 1) {
            // 检查额度
            Double max = this.userPermissionDAO.queryDoublePermission(operatorId,
                    "0006", 0D);
            // When permission "0005" reads 1, which is also its default, the shortfall may not
            // exceed the "0006" limit, default 0. Final 100 with 99.4 received gives 0.6, which a
            // limit of 0.5 refuses. A surplus never trips this check.
            if (max < -resultSub) {
                //不允许操作，提示不能超过x
                String message = new String(this.mapService.getSourceValue(
                        "MULTI_000681", Platform.getCurrentLanguage(), Platform
                                .getCurrentShopKind(), Platform.getEntityId()));
                throw new BizException(String.format(message,
                        Double.toString(-resultSub), Double.toString(max)));
            }

        }
        // 应用抹零
        this.saveSpecialFee(totalPay.getId(), null, SpecialFee.KIND_PL,
                recieveSub, true);

        // An invoice code is drawn only when the invoice memo setting is on.
        if (this.systemService.getIsInvoiceMemo()) {
            totalPay.setInvoiceCode(this.invoiceCodeProvider
                    .getInvoiceCode());
        }
        // The bill is marked ended with operator, time, business date and common shift status. It
        // is then logged with the received amount and one source entity per order.
        totalPay.setStatus(TotalPay.STATUS_END);
        totalPay.setOperator(operatorId);
        totalPay.setOperateDate(operateTime.getTime());
        totalPay.setCurrDate(currDate);
        totalPay.setOverStatus(TotalPay.SHIFT_STATUS_COMMON);
        this.baseDAO.update(totalPay);
        this.logDAO.saveOpInfoWithSources(OpInfo.ACTION_ACCOUNT_END,
                totalPay.getId(), FormatUtil.format(totalPay
                        .getRecieveAmount()),
                null, null, operatorId, sourceEntities);
        // Re-settlements also log the received amounts before and after, along with the memo.
        if (isNew) {
            this.logDAO.saveOpInfoWithSources(OpInfo.ACTION_ACCOUNT_EDIT,
                    totalPay.getId(), FormatUtil.format(recieve),
                    FormatUtil.format(totalPay.getRecieveAmount()),
                    memo, operatorId, sourceEntities);
        }

    }

    /**
     * 同步服务费
     *
     * @param totalpayId
     * @param orderId
     * @param orderFees
     */
    private void syncSpecialFees(String totalpayId, String orderId, List<OrderFee> orderFees) {
        // Reconciles one order's stored fee rows with the computed OrderFee values, matched by fee
        // detail id. Changed amounts are updated, new positive ones created, and rows whose detail
        // no longer has a positive amount deleted. Example: stored A=10 and B, computed A=12, B=0,
        // C=5. A is updated to 12, C is created and B is deleted.
        QueryBuilder feebuilder = this.queryBuilderFactory
                .createQueryBuilder(SpecialFee.class);
        feebuilder.eq("TOTALPAYID", totalpayId);
        feebuilder.eq("ORDERID", orderId);
        List<SpecialFee> specialFees = this.baseDAO.query(SpecialFee.class,
                feebuilder);
        // With nothing stored yet, only positive amounts are created and nothing is deleted.
        if (specialFees == null || specialFees.isEmpty()) {
            if (orderFees != null) {
                for (OrderFee orderFee : orderFees) {
                    if (orderFee.getFeeAmount() <= 0) {
                        continue;
                    }
                    this.createSpecialFee(totalpayId, orderId, orderFee);
                }
            }
            return;
        }
        Map<String, SpecialFee> feesMap = new HashMap<String, SpecialFee>();
        for (SpecialFee fee : specialFees) {
            feesMap.put(fee.getFeeDetailId(), fee);
        }
        if (orderFees != null) {
            for (OrderFee orderFee : orderFees) {
                if (orderFee.getFeeAmount() <= 0) {
                    continue;
                }
                if (feesMap.containsKey(orderFee.getFeeDetailId())) {
                    SpecialFee specialFee = feesMap.get(orderFee
                            .getFeeDetailId());

                    feesMap.remove(orderFee.getFeeDetailId());
                    // The boxed amounts are compared with equals, so only an exact difference
                    // leads to an update.
                    if (!specialFee.getFee().equals(
                            orderFee.getFeeAmount())) {
                        specialFee
                                .setFee(orderFee.getFeeAmount());
                        this.baseDAO.update(specialFee);
                    }
                } else {
                    this.createSpecialFee(totalpayId, orderId, orderFee);
                }
            }
        }
        if (feesMap.isEmpty()) {
            return;
        }
        // Rows left in the map matched no positive computed fee; each is deleted by id and last
        // version.
        for (SpecialFee specialFee : feesMap.values()) {
            this.baseDAO.delete(SpecialFee.class, specialFee.getId(),
                    specialFee.getLastVer());
        }

    }

    /**
     * 创建服务费
     *
     * @param totalpayId
     * @param orderId
     * @param orderFee
     * @return
     */
    private SpecialFee createSpecialFee(String totalpayId, String orderId, OrderFee orderFee) {
        // New rows are the service-fee kind and carry the fee detail id that syncSpecialFees
        // matches on later.
        SpecialFee specialFee = new SpecialFee();
        specialFee.setKind(SpecialFee.KIND_FEE);
        specialFee.setTotalpayId(totalpayId);
        specialFee.setOrderId(orderId);
        specialFee.setFee(orderFee.getFeeAmount());
        specialFee.setFeeDetailId(orderFee.getFeeDetailId());
        this.baseDAO.save(specialFee);
        return specialFee;
    }

    /**
     * Reopens a settled bill. The bill is checked through the freeze service, including that its
     * settlement time is not frozen, and set back to common. Every valid order on it returns to
     * common with no end time, and its seat gets status ONE. The log records the received amount
     * and credits ratioAuthority when given, otherwise operatorId.
     */
    @Override
    @Transactional(readOnly = false)
    public synchronized void cancelPay(String totalPayId, String operatorId,
                                       Date operateTime, String ratioAuthority, String operatorName) {
        TotalPay totalPay = this.baseDAO.get(TotalPay.class,
                totalPayId);
        this.freezeTimeService.assertTotalPay(totalPay);
        this.freezeTimeService.assertNotFreeze(DateUtils
                .timeToDate(totalPay.getOperateDate()));
        totalPay.setStatus(TotalPay.STATUS_COMMON); // 恢复未结账
        this.baseDAO.update(totalPay);

        // 恢复订单
        Order order = new Order();
        // Orders are found by example on the valid flag and bill id, so each valid order is reset
        // whatever its current status.
        order.setIsValid(Base.TRUE);
        order.setTotalpayId(totalPayId);
        List<Order> orders = this.baseDAO.find(Order.class, order);
        List<SourceEntity> sourceEntities = new ArrayList<SourceEntity>();
        for (Order item : orders) {
            item.setStatus(Order.STATUS_COMMON);
            item.setEndTime(null);
            this.baseDAO.update(item);
            // 修改餐座为就餐中
            this.seatService.processSeatStatus(item.getSeatId(),
                    ISeatService.ONE);
            sourceEntities.add(new SourceEntity(item.getId(), null));
        }
        // 记录日志
        this.logDAO.saveOpInfoWithSources(OpInfo.ACTION_ACCOUNT_CANCEL,
                totalPayId, totalPay.getRecieveAmount() + "", null,
                operatorName,
                ratioAuthority == null ? operatorId : ratioAuthority, sourceEntities);

    }

    /**
     * 添加调正
     *
     * @param totalPayId
     * @param orderId
     * @param kind
     * @param fee
     * @param negative
     */
    private void saveSpecialFee(String totalPayId, String orderId, Short kind, Double fee, boolean negative) {
        // One row per kind, order and bill is expected; if several match, only the first returned
        // is updated.
        QueryBuilder feebuilder = this.queryBuilderFactory
                .createQueryBuilder(SpecialFee.class);
        feebuilder.eq("KIND", kind);
        feebuilder.eq("ORDERID", orderId);
        feebuilder.eq("TOTALPAYID", totalPayId);
        List<SpecialFee> fees = this.baseDAO.query(SpecialFee.class,
                feebuilder);
        if (fees != null && !fees.isEmpty()) {
            // An existing row takes the new fee and is saved, even when that fee marks it invalid.
            SpecialFee specialFee = fees.iterator().next();

            specialFee.setFee(fee);
            // A row becomes invalid when its fee is zero or less while negatives are disallowed,
            // or whenever the fee is within 0.00001 of zero.
            if (!negative && fee <= 0) {

                specialFee.setIsValid(Base.FALSE);
            }
            if (Math.abs(fee) < 0.00001) {
                specialFee.setIsValid(Base.FALSE);
            }
            this.baseDAO.update(specialFee);

        } else {
            // No row is created for a fee that would be invalid under the same two rules.
            if (!negative && fee <= 0) {
                return;
            }
            if (Math.abs(fee) < 0.00001) {
                return;
            }
            SpecialFee saveFee = new SpecialFee();
            saveFee.setKind(kind);
            saveFee.setTotalpayId(totalPayId);
            saveFee.setOrderId(orderId);
            saveFee.setFee(fee);
            this.baseDAO.save(saveFee);
        }

    }

    /**
     * Never returns null; an empty array stands for no details.
     */
    @Override
    public PayDetailVO[] getPayDetails(String totalPayId) {
        List<PayDetailVO> payDetails = this.accountDAO.findPayDetails(totalPayId);
        if (payDetails != null && !payDetails.isEmpty()) {
            return payDetails.toArray(new PayDetailVO[payDetails.size()]);
        }
        return new PayDetailVO[0];
    }

    /**
     * Builds a display bill for one order straight from its items. Original and discounted amounts
     * are summed over top-level items that are not cancelled. calculateServiceFee then adds out
     * fees, service charge and minimum consumption. No tail deal is applied here.
     */
    @Override
    public ServiceBillVO getOrderBillByOrderId(String orderId) {
        QueryBuilder itemMachBuilder = this.queryBuilderFactory
                .createQueryBuilder(Instance.class);
        itemMachBuilder.ne("STATUS", Instance.STATUS_CANCEL);
        itemMachBuilder.isNull("PARENTID");
        itemMachBuilder.eq("ORDERID", orderId);
        List<Instance> instances = this.baseDAO.query(
                Instance.class, itemMachBuilder);
        ServiceBill orderBill = new ServiceBill();
        Double fee = 0D;
        Double agiofee = 0D;
        // A null or empty item list leaves both sums at 0 before the fees are added.
        if (instances != null && instances.size() > 0) {
            for (Instance instace : instances) {
                fee = NumberUtils.add(fee, instace.getFee());
                agiofee = NumberUtils.add(agiofee, instace.getRatioFee());
            }
        }
        orderBill.setOriginAmount(fee);
        orderBill.setAgioAmount(agiofee);
        this.calculateServiceFee(orderId, orderBill);
        return orderBill.convertVO();
    }

    @Override
    public List<KindMenu> getMenuKindByTotalPayId(String totalPayId) {
        return this.accountDAO.getKindMenusByShop(totalPayId);
    }

    @Override
    public List<KindMenu> getAcountMenuKindByTotalPayId(String totalPayId) {
        return this.accountDAO.getKindMenusByUser(totalPayId);
    }

    /**
     * The date string must match "yyyy-MM-dd HH:mm"; it is passed on as epoch milliseconds.
     */
    @Override
    public List<User> getAllCashier(String businessDate) {
        Date bizTime = DateUtils.parse(businessDate, "yyyy-MM-dd HH:mm");
        return this.accountDAO.findUsersById(Long.valueOf(bizTime.getTime()));
    }


    /**
     * Verifies a supervisor's account and password, then checks the ratio against that user's
     * limit. A ratio equal to the limit passes, and a limit of 0 disables the check, so limit 80
     * refuses 79 and accepts 80. isForceRatio and ratio are unboxed, so neither may be null. On
     * success the result carries the authorising user's id.
     */
    @Override
    public CheckPermissionResult checkHasRatioPermission(String account, String password, Boolean isForceRatio, Double ratio) {
        Assert.hasLength(account, "MULTI_000975");
        Assert.hasLength(password, "MULTI_000824");
        LoginResult loginResult = this.systemService.loginByShop(null, account,
                password);
        // A failed login returns the login message as an error result rather than throwing.
        if (!loginResult.isSussess()) {
            return CheckPermissionResult
                    .error(loginResult.getMessage());
        }
        User user = loginResult.getUser();
        // 检查权限
        if (isForceRatio) {
            Double max = this.userPermissionDAO.queryDoublePermission(
                    user.getId(), "0003", 100D);
            if (max > 0 && ratio < max) {
                return CheckPermissionResult.error(String
                        .format("AccountServiceImpl.38", user
                                .getName(), max.toString()));
            }
        } else {

            Double max = this.userPermissionDAO.queryDoublePermission(
                    user.getId(), "0002", 100D);
            if (max > 0 && ratio < max) {
                String message = new String(this.mapService.getSourceValue(
                        "MULTI_000573", Platform.getCurrentLanguage(), Platform
                                .getCurrentShopKind(), Platform.getEntityId()));
                return CheckPermissionResult.error(String.format(message, user
                        .getName(), max.toString()));

            }

        }

        return CheckPermissionResult.success(user.getId());
    }

    /**
     * Verifies account and password, then runs the same plan check as calculateByDiscountPlan for
     * the logged-in user.
     */
    @Override
    public CheckPermissionResult checkHasDiscountPlanPermission(String account, String password, String discountPlanId) {
        Assert.hasLength(account, "MULTI_000975");
        Assert.hasLength(password, "MULTI_000824");
        Assert.hasLength(discountPlanId, "MULTI_000664");
        LoginResult loginResult = this.systemService.loginByShop(null, account,
                password);
        if (!loginResult.isSussess()) {
            return CheckPermissionResult
                    .error(loginResult.getMessage());
        }
        return this.checkDiscountPlan(discountPlanId, loginResult
                .getUser().getId());
    }

    /**
     * 检查折扣方案权限
     *
     * @param discountPlanId
     * @param userId
     * @return
     */
    private CheckPermissionResult checkDiscountPlan(String discountPlanId,
                                                    String userId) {
        // 判断是否有权限
        DiscountPlan discountPlan = this.baseDAO.get(DiscountPlan.class,
                discountPlanId);
        // Missing or invalid plans are refused; plans not flagged as needing authority are allowed
        // for any user.
        if (discountPlan == null) {
            return CheckPermissionResult.error("MULTI_000665");
        }
        if (!Base.TRUE.equals(discountPlan.getIsValid())) {
            return CheckPermissionResult.error("MULTI_000844");

        }
        if (!Base.TRUE.equals(discountPlan.getIsAuthority())) {
            return CheckPermissionResult.success(userId);
        }
        QueryBuilder userplanbuilder = this.queryBuilderFactory
                .createQueryBuilder(UserDiscountPlan.class);
        userplanbuilder.eq("USERID", userId);
        userplanbuilder.eq("DISCOUNTPLANID", discountPlanId);

        // A plan that needs authority passes only if a UserDiscountPlan row links this user to it;
        // otherwise the refusal names the user.
        int count = this.baseDAO.count(UserDiscountPlan.class, userplanbuilder);
        if (count > 0) {
            return CheckPermissionResult.success(userId);
        }
        User user = this.baseDAO.get(User.class, userId);
        String message = new String(this.mapService.getSourceValue(
                "MULTI_000969", Platform.getCurrentLanguage(), Platform
                        .getCurrentShopKind(), Platform.getEntityId()));

        return CheckPermissionResult.error(String.format(message, user
                .getName()));

    }

    /**
     * Same status filter as getOrderIdsByTotalPayId, sorted by order code; the query result is
     * returned as is.
     */
    @Override
    public List<Order> getOrdersByTotalPayId(String totalPayId) {
        QueryBuilder orderbuilder = this.queryBuilderFactory.createQueryBuilder(Order.class);
        List<Short> status = new ArrayList<Short>();
        status.add(Order.STATUS_COMMON);
        status.add(Order.STATUS_END);
        orderbuilder.in("STATUS", status);
        orderbuilder.eq("TOTALPAYID", totalPayId);
        orderbuilder.orderByAsc("CODE");
        return this.baseDAO.query(Order.class,
                orderbuilder);
    }

    /**
     * Reassigns fee plans to orders of the bill, pairing orderIds[i] with feePlanIds[i], and may
     * change the bill's minimum-consumption and service-fee discount flags. An order is saved only
     * when its plan actually differs. The comparison is null-safe: null to null is no change,
     * while null to a plan id is one.
     */
    @Override
    @Transactional(readOnly = false)
    public void updateTotalPayFeePlan(String totalPayId, String[] orderIds,
                                      String[] feePlanIds, Short isMinConsumeRatio, Short isServiceFeeRatio, boolean isNew, String userId,
                                      String operatorName) {
        Assert
                .hasLength(totalPayId, "MULTI_000994");
        TotalPay totalPay = this.paymentService
                .assertTotalPayIsValid(totalPayId, isNew);
        //修改点单的服务费方案
        if (orderIds != null && orderIds.length > 0) {
            Assert.notNull(feePlanIds, "MULTI_000744");
            Assert.isTrue(feePlanIds.length == orderIds.length,
                    "MULTI_000734");
            for (int i = 0; i < orderIds.length; i++) {
                Order order = this.baseDAO.get(Order.class, orderIds[i]);
                if ((order.getFeePlanId() == null) ? (feePlanIds[i] != null)
                        : !order.getFeePlanId().equals(feePlanIds[i])) {
                    order.setFeePlanId(feePlanIds[i]);
                    this.baseDAO.update(order);
                }
            }
        }
        // The flags change only when the IS_CHANGE_DISCOUNT setting is TRUE and at least one of
        // them differs. Both are then overwritten, and only then is the bill saved. The current
        // flags must be non-null for this comparison.
        Short allowChange = this.systemDAO.queryShortConfig("IS_CHANGE_DISCOUNT", Base.FALSE);
        boolean isChange = false;
        if (Base.TRUE.equals(allowChange)
                && (!totalPay.getIsMinConsumeRatio().equals(isMinConsumeRatio)
                || !totalPay.getIsServiceFeeRatio().equals(isServiceFeeRatio))) {
            totalPay.setIsMinConsumeRatio(isMinConsumeRatio);
            totalPay.setIsServiceFeeRatio(isServiceFeeRatio);
            isChange = true;
        }
        if (isChange) {
            this.baseDAO.update(totalPay);
        }

    }

    /**
     * Same as checkHasDiscountPlanPermission, except that the user is identified by card number
     * instead of account and password.
     */
    @Override
    public CheckPermissionResult checkHasDiscountPlanPermissionByCard(String cardNo, String discountPlanId) {
        Assert.hasLength(cardNo, "MULTI_000809");
        Assert.hasLength(discountPlanId, "MULTI_000664");
        LoginResult loginResult = this.systemService.loginByCard(cardNo);
        if (!loginResult.isSussess()) {
            return CheckPermissionResult
                    .error(loginResult.getMessage());
        }
        return this.checkDiscountPlan(discountPlanId, loginResult
                .getUser().getId());
    }

    /**
     * Card-number variant of checkHasRatioPermission with the same rule: a limit of 0 disables the
     * check, and a ratio below a positive limit is refused.
     */
    @Override
    public CheckPermissionResult checkHasRatioPermissionByCard(String cardNo, Boolean isForceRatio, Double ratio) {
        Assert.hasLength(cardNo, "MULTI_000809");
        LoginResult loginResult = this.systemService.loginByCard(cardNo);
        if (!loginResult.isSussess()) {
            return CheckPermissionResult
                    .error(loginResult.getMessage());
        }
        User user = loginResult.getUser();
        // 检查权限
        if (isForceRatio) {
            Double max = this.userPermissionDAO.queryDoublePermission(
                    user.getId(), "0003", 100D);
            if (max > 0 && ratio < max) {
                String message = new String(this.mapService.getSourceValue(
                        "MULTI_000574", Platform.getCurrentLanguage(), Platform
                                .getCurrentShopKind(), Platform.getEntityId()));
                return CheckPermissionResult.error(String.format(message, user
                        .getName(), max.toString()));
            }
        } else {

            Double max = this.userPermissionDAO.queryDoublePermission(
                    user.getId(), "0002", 100D);
            if (max > 0 && ratio < max) {
                String message = new String(this.mapService.getSourceValue(
                        "MULTI_001025", Platform.getCurrentLanguage(), Platform
                                .getCurrentShopKind(), Platform.getEntityId()));
                return CheckPermissionResult.error(String.format(message, user
                        .getName(), max.toString()));
            }

        }
        return CheckPermissionResult.success(user.getId());

    }

    /**
     * Detaches the member card by writing empty strings to the three card fields; the ratio and
     * the whole-bill flag stay as they are.
     */
    @Override
    @Transactional(readOnly = false)
    public void clearRatio(String totalPayId) {
        TotalPay totalPay = this.baseDAO.get(TotalPay.class, totalPayId);


        totalPay.setCardId("");
        totalPay.setCard("");
        totalPay.setCardEntityId("");
        this.baseDAO.update(totalPay);
    }

    /**
     * Draws a fresh invoice code from the provider for the bill, replacing the stored code and
     * memo. The log records the old code, the new code and the old memo.
     */
    @Override
    @Transactional(readOnly = false)
    public void changeAccountInvoiceCode(String totalPayId, String userId, String invoiceCodeMemo) {
        TotalPay totalPay = this.paymentService.assertTotalPayIsValid(totalPayId, true);
        String oldInvoiceCode = totalPay.getInvoiceCode();
        String oldInvoiceMemo = totalPay.getInvoiceMemo();
        totalPay.setInvoiceMemo(invoiceCodeMemo);
        totalPay.setInvoiceCode(this.invoiceCodeProvider.getInvoiceCode());
        this.baseDAO.update(totalPay);
        this.logDAO.saveOpInfoWithSources(OpInfo.ACTION_ACCOUNT_PRINT_INVOICE, totalPayId, oldInvoiceCode, totalPay.getInvoiceCode(), oldInvoiceMemo, userId,
                null);

    }

}
