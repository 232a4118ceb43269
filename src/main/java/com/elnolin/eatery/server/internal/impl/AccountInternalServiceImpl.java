/*
 * Applies payment and discount changes to one business bill (TotalPay) and its orders. Reads go
 * through queryDAO and query builders, and writes go through baseDAO. listActiveOrders and
 * listInstancesByOrder give the shared path that applyMemberFeeRatio and applyDiscountPlan walk to
 * reprice each instance: orders in common or end status, then their top-level normal instances.
 * updateCashPay makes a single cash Pay row match getPaidAmount. applyTailDeal copies precision,
 * tail type and the ordered tail rules from system settings into a ServiceBill.
 */
package com.elnolin.eatery.server.internal.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.amount.MantissaChain;
import com.elnolin.eatery.amount.MantissaSimple;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.TailDeal;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.IQueryDAO;
import com.elnolin.eatery.server.dao.ISystemDAO;
import com.elnolin.eatery.server.internal.IAccountInternalService;
import com.elnolin.eatery.server.vo.ServiceBill;
import com.elnolin.eatery.system.bo.DiscountDetail;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Transactions default to read-only for the whole class; updateCashPay overrides this with
 * readOnly = false.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class AccountInternalServiceImpl implements IAccountInternalService {
    /**
     * 基本DAO
     */
    private IBaseDAO baseDAO;

    /**
     * 查询DAO
     */
    private IQueryDAO queryDAO;

    /**
     * 查询构建工厂
     */
    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;

    /**
     * 系统设置DAO
     */
    @Autowired
    private ISystemDAO systemDAO;

    /**
     * baseDAO and queryDAO arrive through these setters, while queryBuilderFactory and systemDAO
     * are injected straight into their fields.
     */
    @Autowired
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired
    public void setQueryDAO(IQueryDAO queryDAO) {
        this.queryDAO = queryDAO;
    }

    /**
     * Makes the bill's cash Pay row match the paid amount: extra rows are deleted, then the kept
     * row is created, updated or deleted. Amounts within 0.00001 count as equal or zero, so a paid
     * amount of 0.000004 deletes an existing cash row, and 35.5 against a stored 35.5 writes
     * nothing.
     */
    @Transactional(readOnly = false)
    @Override
    public final void updateCashPay(String totalPayId) {
        // 原则上一个总经营单这里只能只有一条资金类型是cash的纪录
        Double paidAmount = this.getPaidAmount(totalPayId);
        // Selects every Pay row of this bill whose kind id is "1", the same kind this method gives
        // a newly created row.
        QueryBuilder builder = queryBuilderFactory
                .createQueryBuilder(Pay.class);
        builder.eq("TOTALPAYID", totalPayId);
        builder.eq("KINDPAYID", "1");
        List<Pay> list = baseDAO.query(Pay.class, builder);
        Pay pay = null;
        if (list != null && !list.isEmpty()) {
            Iterator<Pay> iter = list.iterator();
            // 取第一条，其他的记录全部删除
            pay = iter.next();
            while (iter.hasNext()) {
                Pay temp = iter.next();
                baseDAO.delete(Pay.class, temp.getId(), temp.getLastVer());
            }
        }
        // getPaidAmount never returns null, so unboxing the amount here cannot fail.
        if (Math.abs(paidAmount) > 0.00001) {
            if (pay == null) {
                pay = new Pay();
                pay.setKindPayId("1"); // 现金支付方式
                pay.setCharge(0.0);
                pay.setPay(NumberUtils.round(paidAmount));
                pay.updatePay();
                pay.setTotalPayId(totalPayId);
                // The new row's operator is copied from the bill's TotalPay record, which has to
                // exist.
                pay.setOperator(baseDAO.get(TotalPay.class, totalPayId).getOperator());
                baseDAO.save(pay);
            } else {
                // The stored row is only rewritten when it differs from the paid amount by more
                // than the tolerance, so rounding noise causes no update.
                if (Math.abs(pay.getPay() - paidAmount) > 0.00001) {
                    pay.setPay(NumberUtils.round(paidAmount));
                    pay.updatePay();
                    baseDAO.update(pay);
                }
            }
        } else {
            // With nothing paid, a remaining cash row is deleted rather than kept at zero.
            if (pay != null) {
                baseDAO.delete(Pay.class, pay.getId(), pay.getLastVer());
            }
        }
    }

    /**
     * Returns the amount queryDAO reports for the bill, turning a null result into 0.0 so callers
     * such as updateCashPay can unbox it.
     */
    @Override
    public final Double getPaidAmount(String totalPayId) {
        Double amount = queryDAO.queryAmount(totalPayId);
        if (amount == null) {
            return 0.0;
        }
        return amount;
    }

    /**
     * DEAL_ZERO sets the tail type, and PRECISE sets the precision only when DEAL_ZERO is present;
     * both are parsed as numbers, so a non-numeric value raises NumberFormatException.
     */
    @Override
    public final void applyTailDeal(ServiceBill serviceBill) {
        // 设置精度
        String defaultPrecise = systemDAO.queryConfigValue("PRECISE", null);

        String seconds = systemDAO
                .queryConfigValue("DEAL_ZERO", null);
        if (!StringUtil.isEmpty(seconds)) {
            serviceBill.setTailType(Integer.parseInt(seconds));
            if (!StringUtil.isEmpty(defaultPrecise)) {
                serviceBill.setPrecise(Double.parseDouble(defaultPrecise));
            }
        }

        // Tail rules are read in ascending SORTCODE order and added to the chain in that same
        // order, so the sort code decides each rule's place in the chain.
        QueryBuilder builder = queryBuilderFactory
                .createQueryBuilder(TailDeal.class);
        builder.orderByAsc("SORTCODE");
        List<TailDeal> list = baseDAO.query(TailDeal.class, builder);
        MantissaChain chain = new MantissaChain();
        if (list != null && !list.isEmpty()) {
            for (TailDeal td : list) {
                chain.add(new MantissaSimple(td.getVal(), td.getDealVal()));
            }
        }
        // The chain is set even when no TailDeal rows exist, so the bill always receives a chain,
        // possibly empty.
        serviceBill.setMantissaChain(chain);

    }

    /**
     * Reprices each top-level normal instance of the bill's active orders at member price. The
     * member fee from updateMemberFee feeds updateRatioFee, and the operator and cause are stored
     * before each instance is saved. With no active orders nothing happens, since listActiveOrders
     * then returns an empty list.
     */
    @Override
    public final void applyMemberFeeRatio(String totalPayId, String operatorId,
                                          String cause) {
        List<Order> orderList = this.listActiveOrders(totalPayId);
        for (Order order : orderList) {
            List<Instance> instanceList = this.listInstancesByOrder(order.getId());
            for (Instance ins : instanceList) {
                Double memberFee = ins.updateMemberFee(); // 首先更新会员价
                // 根据当前的会员价格算出fee
                ins.updateRatioFee(memberFee);
                ins.setRatioOperatorId(operatorId);
                ins.setRatioCause(cause);
                baseDAO.update(ins);
            }
        }
    }

    /**
     * A null or empty query result becomes an immutable empty list, so callers can loop without a
     * null check.
     */
    @Override
    public final List<Order> listActiveOrders(String totalPayId) {
        QueryBuilder builder = queryBuilderFactory
                .createQueryBuilder(Order.class);
        builder.eq("TOTALPAYID", totalPayId);
        List<Number> statusList = new ArrayList<Number>();
        statusList.add(Order.STATUS_COMMON);
        statusList.add(Order.STATUS_END);
        builder.in("STATUS", statusList);
        List<Order> result = baseDAO.query(Order.class, builder);
        if (result == null || result.size() == 0) {
            return Collections.emptyList();
        }
        return result;
    }

    /**
     * Only instances with no parent and normal status are returned, so the discount methods never
     * reprice child instances; the DAO result is passed back unchanged.
     */
    @Override
    public final List<Instance> listInstancesByOrder(String orderId) {
        QueryBuilder builder = queryBuilderFactory
                .createQueryBuilder(Instance.class);
        builder.eq("ORDERID", orderId);
        builder.isNull("PARENTID");
        builder.eq("STATUS", Instance.STATUS_NORMAL);
        return baseDAO.query(Instance.class, builder);
    }

    /**
     * A member-price plan goes to applyMemberFeeRatio and leaves the TotalPay untouched. Any other
     * plan stores its ratio on the TotalPay, then gives each top-level normal instance a ratio
     * chosen by its menu kind.
     */
    @Override
    public final void applyDiscountPlan(String totalPayId, String discountPlanId, String cause, String operatorId) {
        // Spring's Assert rejects a null or empty bill id with IllegalArgumentException before any
        // lookup.
        Assert.hasLength(totalPayId, "MULTI_000989");
        DiscountPlan plan = baseDAO.get(DiscountPlan.class, discountPlanId);
        if (Base.TRUE.equals(plan.getIsMemberPrice())) {
            // 应用会员优惠
            this.applyMemberFeeRatio(totalPayId, operatorId, cause);
        } else { // 应用比例优惠
            // The plan id, overall ratio and full-ratio flag are written to the bill before any
            // instance is repriced.
            TotalPay pay = baseDAO.get(TotalPay.class, totalPayId);
            pay.setDiscountPlanId(discountPlanId);
            pay.setRatio(plan.getRatio());
            pay.setIsFullRatio(Base.TRUE);
            baseDAO.update(pay);
            QueryBuilder builder = queryBuilderFactory.createQueryBuilder(DiscountDetail.class);
            builder.eq("DISCOUNTPLANID", discountPlanId);
            final List<DiscountDetail> detailList = baseDAO.query(DiscountDetail.class, builder);
            // Maps kind id to ratio. Entries from the plan's details come first, and the loop
            // below fills every other loaded kind with an inherited or default ratio.
            Map<String, Double> ratioMap = new HashMap<String, Double>();
            if (detailList != null && !detailList.isEmpty()) {
                //create ratio map for kindmenu/ratio
                for (DiscountDetail d : detailList) {
                    ratioMap.put(d.getKindMenuId(), d.getRatio());
                }
            }
            Double ratio = plan.getRatio();
            // All menu kinds are loaded without a filter and indexed by id, so the ancestor search
            // can follow parent ids without more queries.
            QueryBuilder exbuilder = queryBuilderFactory.createQueryBuilder(KindMenu.class);
            //do not care other information of kindmenu, only need ref relation in cache, build a map cache for kindmenu info
            final List<KindMenu> kindMenuList = baseDAO.query(KindMenu.class, exbuilder);
            Map<String, KindMenu> kindMenuMap = new HashMap<String, KindMenu>();
            for (KindMenu km : kindMenuList) {
                kindMenuMap.put(km.getId(), km);
            }
            //未单独设置比例的分类，沿父分类查找比例
            for (KindMenu k : kindMenuList) {
                // Kinds without their own detail get the nearest ancestor's ratio, or the plan
                // ratio if no ancestor has one. With plan ratio 90, kind A (parent "0") at 80, B
                // under A and C under B, C resolves through B to A and gets 80, and so does B.
                if (!ratioMap.containsKey(k.getId())) {
                    Double exratio = findRatioFromAncestors(k, ratioMap, kindMenuMap, ratio);
                    ratioMap.put(k.getId(), exratio);
                }
            }
            // With no active orders there is nothing to reprice, although the TotalPay was already
            // updated above.
            List<Order> orderlist = this.listActiveOrders(totalPayId);
            if (orderlist == null || orderlist.size() == 0) {
                return;
            }
            for (Order order : orderlist) {
                List<Instance> instanceList = this.listInstancesByOrder(order.getId());
                for (Instance ins : instanceList) {
                    // Only Base.FALSE triggers the reset, so a null flag takes the ratio branch.
                    // Reset instances get ratio 100 and keep their previous cause and operator.
                    if (Base.FALSE.equals(plan.getIsRatioDiscount()) && !Base.TRUE.equals(ins.getIsRatio())) {
                        //若不支持全单整体优惠，则直接置为100
                        ins.updatePrice();
                        ins.setRatio(100.0);
                        ins.updateFee();
                        baseDAO.update(ins);
                    } else {
                        // The kind's mapped ratio overrides the plan ratio. An instance whose kind
                        // id is not among the loaded kinds keeps the plan ratio.
                        Double r = ratio;
                        if (ratioMap.containsKey(ins.getKindMenuId())) {
                            r = ratioMap.get(ins.getKindMenuId());
                        }
                        ins.updatePrice();
                        ins.setRatio(r);
                        ins.setRatioCause(cause);
                        ins.setRatioOperatorId(operatorId);
                        ins.updateFee();
                        baseDAO.update(ins);
                    }
                }
            }
        }
    }

    /**
     * Walks up parent ids until it reaches a kind present in ratioMap and returns that ratio. A
     * parent id of "0", an empty id, or one missing from kindMenuMap ends the walk with the
     * default ratio. Only ancestors are checked, never the starting kind itself.
     */
    private static Double findRatioFromAncestors(KindMenu kindMenu, Map<String, Double> ratioMap, Map<String, KindMenu> kindMenuMap, Double ratio) {
        String pid = kindMenu.getParentId();
        //1. pid不为空且不为0 2. pid从kindmenuid里面也能找到
        if (!"0".equals(pid) && !StringUtil.isEmpty(pid) && kindMenuMap.containsKey(pid)) {
            KindMenu pkindMenu = kindMenuMap.get(pid);
            if (pkindMenu == null) {
                return ratio;
            } else {
                if (ratioMap.containsKey(pid)) {
                    return ratioMap.get(pid);
                }
            }
            return findRatioFromAncestors(pkindMenu, ratioMap, kindMenuMap, ratio);
        } else {
            return ratio;
        }
    }
}
