/*
 * Manages the order lifecycle of the eatery cash desk: listing active orders, opening, editing,
 * urging, cancelling and merging orders, and choosing the menu time period that fits an opening
 * time. Every collaborator is injected once through the constructor, and the class keeps no other
 * state. Entities are written through their own save() and delete() calls and read through
 * baseService with QueryBuilder conditions. Seat occupancy is kept in step through
 * orderInternalService.seatStatusChange, which gets a people delta and a second delta that is 1 on
 * occupy, -1 on release and 0 when only people change. Kitchen-side effects are signalled by
 * saving a PrintBill and passing it to instanceChangeService.
 */
package com.elnolin.embed.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.cashdesk.util.MenuTimeComparator;
import com.elnolin.eatery.cashdesk.util.MenuTimeComparator2;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.reserve.bo.Reserve;
import com.elnolin.eatery.reserve.bo.ReserveInstance;
import com.elnolin.eatery.reserve.bo.ReserveOrder;
import com.elnolin.eatery.system.bo.OpInfo;
import com.elnolin.eatery.vo.KindMenuVO;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.InstanceBill;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.PrintBill;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.eatery.work.bo.SeatStatus;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.constants.SystemConstants;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.exception.BizValidateException;
import com.elnolin.eatery.view.internal.bo.SourceEntity;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.service.IInstanceService;
import com.elnolin.embed.service.IKitchenService;
import com.elnolin.embed.service.IOrderService;
import com.elnolin.embed.service.dao.ILogDAO;
import com.elnolin.embed.service.internal.IConfigService;
import com.elnolin.embed.service.internal.IInstanceChangeService;
import com.elnolin.embed.service.internal.IInstanceInternalService;
import com.elnolin.embed.service.internal.IOrderCodeGeneratorService;
import com.elnolin.embed.service.internal.IOrderInternalService;
import com.elnolin.embed.service.internal.InstanceCallback;
import com.elnolin.embed.util.Assert;
import com.elnolin.embed.util.NumberUtils;
import com.elnolin.embed.util.ShortUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Stateless apart from the injected services, so one instance can serve every call as long as the
 * collaborators allow it.
 */
public class OrderServiceImpl implements IOrderService {

    /**
     * Generic store used to load a single entity by class and id, and to query or count entities
     * by class with a QueryBuilder.
     */
    private IBaseService baseService;

    /**
     * Lookup source for seats, areas, menus and menu time periods; a lookup that finds nothing is
     * handled as a null result in every method here.
     */
    private ICacheService cacheService;

    private IConfigService configService;

    private IOrderCodeGeneratorService orderCodeGeneratorService;

    private IInstanceInternalService instanceInternalService;

    private IOrderInternalService orderInternalService;

    private IInstanceService instanceService;

    /**
     * Handles stock balance corrections, instance removal records and kitchen messages built from
     * saved PrintBill records.
     */
    private IInstanceChangeService instanceChangeService;

    private ILogDAO logDAO;

    private IKitchenService kitchenService;

    /**
     * Plain constructor injection; none of the arguments is checked for null, so a missing
     * collaborator only fails when a method first uses it.
     */
    public OrderServiceImpl(IBaseService baseService, ICacheService cacheService,
            IConfigService configService, IOrderCodeGeneratorService orderCodeGeneratorService,
            IInstanceInternalService instanceInternalService,
            IOrderInternalService orderInternalService, IInstanceService instanceService,
            IInstanceChangeService instanceChangeService, ILogDAO logDAO,
            IKitchenService kitchenService) {
        this.baseService = baseService;
        this.cacheService = cacheService;
        this.configService = configService;
        this.orderCodeGeneratorService = orderCodeGeneratorService;
        this.instanceInternalService = instanceInternalService;
        this.orderInternalService = orderInternalService;
        this.instanceService = instanceService;
        this.instanceChangeService = instanceChangeService;
        this.logDAO = logDAO;
        this.kitchenService = kitchenService;
    }

    @Override
    public List<Order> getNormalOrders() {
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("STATUS", Order.STATUS_COMMON);
        qb.orderByAsc("CREATETIME");
        return this.baseService.query(Order.class, qb);
    }

    @Override
    public List<Order> getNormalRetailOrders() {
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("STATUS", Order.STATUS_COMMON);
        qb.addSql(
                "(orderInfo.seatId is null or orderInfo.seatId not in (select id from Seat where isvalid = 1))");
        qb.orderByAsc("CREATETIME");
        return this.baseService.query(Order.class, qb);
    }

    @Override
    public void confirmOrder(String orderId, String operatorId) {
        if (orderId == null) {
            return;
        }

        this.orderInternalService.assertOrderActiveById(orderId);

        QueryBuilder queryBuilder = QueryBuilder.newInstance();
        // Only instances still waiting to be sent are passed on, so dishes that were already
        // confirmed are not processed twice.
        queryBuilder.eq("ORDERID", orderId);
        queryBuilder.eq("STATUS", Instance.STATUS_WAIT_SEND);

        List<Instance> instanceList = this.baseService.query(Instance.class, queryBuilder);
        this.instanceService.affirmProcess(orderId, instanceList, operatorId);
    }

    @Override
    public Order urgeOrder(String orderId, String operatorId) {
        if (StringUtils.isBlank(orderId)) {
            return null;
        }

        Order order = this.baseService.get(Order.class, orderId);
        if (order == null || Base.FALSE.equals(order.getIsValid())) {
            throw new BizValidateException("您要催单的原始单据不是正常状态,催单失败");
        }

        if (Base.TRUE.equals(order.getIsWait())) {
            //取消等待
            order.setIsWait(Base.FALSE);
            // Saved only when the flag actually changed, which avoids a write for orders that were
            // not waiting.
            order.save();
        }

        //取消所有菜品的等待
        QueryBuilder qb = QueryBuilder.newInstance();
        // There is no PARENTID filter, so child instances of suits are released from waiting as
        // well.
        qb.eq("ORDERID", orderId);
        List<Instance> instances = this.baseService.query(Instance.class, qb);
        if (instances != null && !instances.isEmpty()) {
            for (Instance instance : instances) {
                instance.setIsWait(Base.FALSE);
                instance.save();
            }
        }

        // The urgency bill is persisted before it is handed to the kitchen messaging, and it
        // carries only the order and its seat.
        PrintBill bill = new PrintBill();
        bill.setAction(PrintBill.ORDER_URGENCY);
        bill.setOldSeatId(order.getSeatId());
        bill.setOrderId(order.getId());
        bill.save();
        this.instanceChangeService.addKitchenMessageWithoutKitchenPointId(bill);

        return order;
    }

    @Override
    public void cancelOrder(String orderId, String memo, String operatorId) {

        Order order = this.baseService.get(Order.class, orderId);
        if (order == null) {
            return;
        }

        if (!Order.STATUS_COMMON.equals(order.getStatus())) {
            throw new BizValidateException("您要撤单的订单目前不是正常状态,操作失败");
        }

        this.orderInternalService.assertOrderNotPay(orderId);

        order.setStatus(Order.STATUS_CANCEL);
        order.setIsValid(Base.FALSE);
        order.setEndTime(System.currentTimeMillis());
        order.setOpUserId(operatorId);
        order.save();

        // 释放座位
        String seatId = order.getSeatId();
        // The people count is unboxed into an int, and its negation is the release delta; together
        // with -1 this takes the order off the seat.
        int peopleNum = order.getPeopleCount();
        this.orderInternalService.seatStatusChange(seatId, 0 - peopleNum, -1, true);

        // 预订单处理
        if (StringUtils.isNotBlank(order.getReserveId())) {

            ReserveOrder reserveOrder = this.baseService
                    .get(ReserveOrder.class, order.getReserveId());
            reserveOrder.setStatus(ReserveOrder.STATUS_INIT);
            reserveOrder.save();

            // 如果关联订单全撤单就将预定改成已定位的状态
            QueryBuilder orderqb = QueryBuilder.newInstance();
            // The ReserveOrder's own reserve id groups its sibling reserve orders. If none of them
            // is still COMEON, a reserve in REACH status returns to VALID. For example, when the
            // last of two opened reserve orders is cancelled, the reserve becomes VALID again.
            orderqb.eq("RESERVEID", reserveOrder.getReserveId());
            orderqb.eq("STATUS", ReserveOrder.STATUS_COMEON);
            List<ReserveOrder> reserveOrders = this.baseService
                    .query(ReserveOrder.class, orderqb);
            if (reserveOrders == null || reserveOrders.size() == 0) {
                Reserve reserve = this.baseService.get(Reserve.class, reserveOrder.getReserveId());
                if (reserve != null && Reserve.STATUS_REACH.equals(reserve.getStatus())) {
                    reserve.setStatus(Reserve.STATUS_VALID);
                    reserve.save();
                }
            }

            //删除支付
            QueryBuilder qb = QueryBuilder.newInstance();
            // Removes the pays on this order's TotalPay whose KINDPAYID is "1". This step runs
            // only when the order came from a reservation.
            qb.eq("TOTALPAYID", order.getTotalpayId());
            qb.eq("KINDPAYID", "1");
            List<Pay> pays = this.baseService.query(Pay.class, qb);
            if (pays != null && pays.size() > 0) {
                for (Pay pay : pays) {
                    pay.delete();
                }
            }
        }

        // 汇总菜品
        QueryBuilder queryBuilder = QueryBuilder.newInstance();
        queryBuilder.eq("ORDERID", orderId);
        // Only top-level instances are loaded. Suit children are reached further down through
        // processSuitChildInstance.
        queryBuilder.isNull("PARENTID");
        List<Instance> instances = this.baseService.query(Instance.class, queryBuilder);

        // areaId stays null when the order has no seat or the seat is not in the cache, and in
        // that case null is passed on to the removal calls.
        String areaId = null;
        if (order.getSeatId() != null) {
            Seat seat = this.cacheService.getSeatById(order.getSeatId());
            if (seat != null) {
                areaId = seat.getAreaId();
            }
        }

        if (instances != null && !instances.isEmpty()) {
            for (Instance instance : instances) {
                if (Instance.STATUS_CANCEL.equals(instance.getStatus())) {
                    continue;
                }
                if (StringUtils.isNotBlank(instance.getParentId())) {
                    continue;
                }

                // 处理库存余额
                if (Instance.KIND_SUIT.equals(instance.getKind())) {
                    this.instanceChangeService
                            .processSuitMenuBalance(instance.getId(), instance.getStatus(), 0d,
                                    instance.getAccountNum(), instance.getMenuId(), false);
                } else {
                    this.instanceChangeService
                            .processMenuBalance(instance.getMenuId(), instance.getStatus(),
                                    -instance.getNum(), -instance.getAccountNum(), false);
                }

                // 处理制作计划
                if (Instance.STATUS_WAIT_SEND.equals(instance.getStatus())) {
                    instance.setIsValid(Base.FALSE);
                    instance.save();
                    continue;
                } else if (Instance.STATUS_NORMAL.equals(instance.getStatus())) {
                    // Sent dishes get a delete removal record carrying the full number, the
                    // account number, the operator and the memo.
                    this.instanceChangeService
                            .removeInstanceChange(instance.getId(), areaId, InstanceBill.OPNUM_DELETE,
                                    instance.getNum(), instance.getAccountNum(), true, operatorId,
                                    memo);

                    // The parent's account number is captured as a final local so that the
                    // anonymous callback can scale each child. For example, a child with num 2
                    // under a suit with account number 3 is removed as 6.
                    final Double number = instance.getAccountNum();
                    if (instance.isSuit()) {
                        this.instanceChangeService
                                .processSuitChildInstance(instance.getId(), areaId, new InstanceCallback() {

                                    @Override
                                    public void execute(Instance instanceInfo, String areaId) {
                                        OrderServiceImpl.this.instanceChangeService
                                                .removeInstanceChange(instanceInfo.getId(), areaId,
                                                        InstanceBill.OPNUM_DELETE,
                                                        instanceInfo.getNum() * number,
                                                        instanceInfo.getAccountNum() * number, true,
                                                        operatorId, null);
                                    }
                                });
                    }

                }

                // Reached only by dishes that are neither cancelled nor waiting to be sent.
                // Cancelled ones were skipped at the top of the loop.
                instance.setStatus(Instance.STATUS_CANCEL);
                instance.setMemo(memo);
                instance.save();
            }
        }

        // One cancel log entry per order, with the memo, is written after all the instances are
        // processed.
        this.logDAO.addOpLog(OpInfo.ACTION_ORDER_CANCEL, orderId, null, null, memo, null,
                operatorId);
    }

    @Override
    public void mergeOrders(String targetOrderId, List<String> sourceOrders, String operatorId) {
        for (String orderId : sourceOrders) {
            this.mergeOrder(orderId, targetOrderId, operatorId);
        }

    }

    @Override
    public void mergeOrder(String soruceOrderId, String targetOrderId, String operatorId) {
        Assert.hasLength(soruceOrderId, "原订单号不能为空");
        Assert.hasLength(targetOrderId, "目的订单号不能为空");

        Order sourceOrder = this.baseService.get(Order.class, soruceOrderId);
        if (sourceOrder == null) {
            return;
        }

        Order targetOrder = this.baseService.get(Order.class, targetOrderId);
        if (targetOrder == null) {
            throw new BizValidateException("您要并单的目的单不是正常状态,并单失败");
        }

        // 检查原单据是否能进行合并
        if (Order.STATUS_COMMON.equals(sourceOrder.getStatus()) == false
                || Base.FALSE.equals(sourceOrder.getIsValid())) {
            throw new BizValidateException("您要并单的原单据不是正常状态,并单失败");
        }

        // 检查目的单据是否能并单(是不是已经付款)
        if (Order.STATUS_COMMON.equals(targetOrder.getStatus()) == false
                || Base.FALSE.equals(targetOrder.getIsValid())) {
            throw new BizValidateException("您要并单的目的单不是正常状态,并单失败");
        }

        // 处理预定单子
        if (StringUtils.isNotBlank(sourceOrder.getReserveId())) {
            // At most one of the two orders may carry a reservation. The source's reservation
            // moves to the target so that it can still be traced.
            if (StringUtils.isNotBlank(targetOrder.getReserveId())) {
                throw new BizValidateException("您要并单的两单都是关联了预定的,并单将会影响预定的追溯,不能进行并单操作!");
            } else {
                targetOrder.setReserveId(sourceOrder.getReserveId());
            }
        }

        // 撤销原来单子
        sourceOrder.setIsValid(Base.FALSE);
        sourceOrder.setStatus(Order.STATUS_MERGE);
        this.orderInternalService.assertOrderNotPay(soruceOrderId);

        // 处理人数
        int peopleCount = (int) (NumberUtils.nullToZero(sourceOrder.getPeopleCount()) + NumberUtils
                .nullToZero(targetOrder.getPeopleCount()));
        targetOrder.setPeopleCount(peopleCount);

        boolean needNotify = false;

        // 修改菜品所属单子
        QueryBuilder queryBuilder = QueryBuilder.newInstance();
        queryBuilder.eq("ORDERID", soruceOrderId);
        // Only top-level instances are re-pointed to the target. Suit children keep their own
        // ORDERID in this method.
        queryBuilder.isNull("PARENTID");
        List<Instance> instanceInfos = this.baseService.query(Instance.class, queryBuilder);

        boolean isNeedGeneratorCode = false;

        if (instanceInfos != null && !instanceInfos.isEmpty()) {
            for (Instance instanceInfo : instanceInfos) {
                instanceInfo.setOrderId(targetOrderId);
                instanceInfo.save();

                // Any dish already sent means the kitchen must hear of the merge. Any dish not in
                // WAIT_SEND means the target needs an inner code.
                if (Instance.STATUS_NORMAL.equals(instanceInfo.getStatus())) {
                    needNotify = true;
                }
                if (!Instance.STATUS_WAIT_SEND.equals(instanceInfo.getStatus())) {
                    isNeedGeneratorCode = true;
                }
            }
        }

        if (needNotify) {
            PrintBill info = new PrintBill();
            info.setAction(PrintBill.ORDER_COMBINE);
            info.setOldOrderId(soruceOrderId);
            info.setOrderId(targetOrder.getId());
            info.setOldSeatId(sourceOrder.getSeatId());
            info.setSeatId(targetOrder.getSeatId());
            info.setOpUserId(operatorId);
            info.save();

            this.instanceChangeService.addKitchenMessageWithoutKitchenPointId(info);
        }

        // An existing inner code on the target is kept. A new one is drawn for the current
        // business date only when the target has none.
        if (isNeedGeneratorCode && StringUtils.isBlank(targetOrder.getInnerCode())) {
            targetOrder.setInnerCode(
                    this.orderCodeGeneratorService.getInnerCode(this.configService.getCurrentBizDate()));
        }

        if (StringUtils.isNotBlank(sourceOrder.getReserveId())) {
        }

        // 处理座位
        if (StringUtils.equals(sourceOrder.getSeatId(), targetOrder.getSeatId()) == false) {

            if (StringUtils.isNotBlank(sourceOrder.getSeatId())) {
                // 释放座位
                this.orderInternalService.seatStatusChange(sourceOrder.getSeatId(),
                        0 - sourceOrder.getPeopleCount().intValue(), -1, true);
            }

            if (StringUtils.isNotBlank(targetOrder.getSeatId())) {
                this.orderInternalService
                        .seatStatusChange(targetOrder.getSeatId(), sourceOrder.getPeopleCount(), 0,
                                true);
            }
        } else {
            // 释放座位
            if (StringUtils.isNotBlank(targetOrder.getSeatId())) {
                // When both orders share a seat, the people stay on it and only one order is
                // removed from the seat.
                this.orderInternalService.seatStatusChange(targetOrder.getSeatId(), 0, -1, true);
            }
        }

        // Both orders are saved only after the seat changes, so the new target people count and
        // inner code reach storage together.
        sourceOrder.save();
        targetOrder.save();

        this.kitchenService.mergeOrder(sourceOrder.getId(), targetOrder.getId());// 合菜

        List<SourceEntity> orderIds = new ArrayList<SourceEntity>();
        // The log entry lists both orders, so the merge can be found from either id.
        orderIds.add(new SourceEntity(soruceOrderId, null));
        orderIds.add(new SourceEntity(targetOrderId, null));
        this.logDAO
                .addOpLog(OpInfo.ACTION_ORDER_MERGE, soruceOrderId, soruceOrderId, targetOrderId,
                        null, orderIds, operatorId);
    }

    @Override
    public List<KindMenuVO> queryMenuTotal(String orderId) {
        return null;
    }

    @Override
    public Order createOrder(Order order, String operatorId, Short bookType) {
        // 处理可能存在的重复开单
        if (StringUtils.isNotBlank(order.getId())) {
            throw new BizException("您要开的订单已经存在,开单失败!");
        }

        if (SystemConstants.BOOK_TYPE_MULTI.equals(bookType) && StringUtils
                .isBlank(order.getBookId())) {
            throw new BizException("您未选择菜谱,开单失败!");
        }

        Assert.hasLength(operatorId, "操作员不能为空!");

        // When no waiter is given, the operator becomes the waiter.
        if (StringUtils.isBlank(order.getWorkerId())) {
            order.setWorkerId(operatorId);
        }
        order.setOpenTime(System.currentTimeMillis());

        if (StringUtils.isNotBlank(order.getSeatId())) {
            // The occupied-seat check runs only when a seat is given and MULTIORDER is off, as
            // assertOrderSeatIsEmpty decides.
            assertOrderSeatIsEmpty(order.getSeatId(), "当前桌已开桌,请选择其它桌进行操作!");
        }

        order.setEndTime(null);
        order.setStatus(Order.STATUS_COMMON);

        // Any fee plan the caller passed is discarded. The fee plan is then taken only from the
        // current plan of the seat's area.
        order.setFeePlanId(null);

        if (StringUtils.isNotBlank(order.getSeatId())) {
            Seat seat = this.cacheService.getSeatById(order.getSeatId());

            if (seat != null) {
                FeePlan feePlan = this.configService.getCurrentFeePlan(seat.getAreaId());

                if (feePlan != null) {
                    order.setFeePlanId(feePlan.getId());
                }

                Area area = this.cacheService.getAreaById(seat.getAreaId());
                if (area != null) {
                    // The area id is copied only when the seat's area also exists in the cache.
                    // Otherwise the caller's value is kept.
                    order.setAreaId(seat.getAreaId());
                }
            }
        }

        order.setIsHide(Base.FALSE);
        // A null wait flag defaults to false and a null print flag defaults to true. A value the
        // caller set is kept.
        order.setIsWait(ShortUtils.nullToFalse(order.getIsWait()));
        order.setIsPrint(ShortUtils.nullToTrue(order.getIsPrint()));

        // 设置支付的初始状态
        TotalPay totalPay = new TotalPay();
        // The TotalPay must be saved before the order, because its generated id is linked to the
        // order as totalpayId. Both ratio flags default to FALSE when the config code is absent.
        totalPay.initDefault();
        totalPay.setIsMinConsumeRatio(
                this.configService.getConfigShortByCode("MINCONSUMEMODE", Base.FALSE));
        totalPay.setIsServiceFeeRatio(this.configService
                .getConfigShortByCode("IS_SERVICEFEE_DISCOUNT", Base.FALSE));

        totalPay.setOperator(operatorId);
        totalPay.setOpUserId(operatorId);
        totalPay.save();

        // 设置业务参数
        Date bizDate = this.configService.getCurrentBizDate();
        order.setCurrDate(bizDate);
        // Only the outer code is set when the order opens. An inner code is drawn later, for
        // example by mergeOrder when the order receives dishes that are past WAIT_SEND.
        order.setCode(this.orderCodeGeneratorService.getOutterCode(bizDate));
        order.setTotalpayId(totalPay.getId());

        if (StringUtils.isNotBlank(order.getReserveId())) {
            order.setOrderKind(Order.KIND_BOOK);
        } else {
            order.setOrderKind(Order.KIND_NORMAL);
        }
        order.save();

        // 占座位
        this.orderInternalService
                .seatStatusChange(order.getSeatId(), order.getPeopleCount(), 1, false);

        // 如果关联预定的话,那么自动将菜品从预定单子复制到开的订单上
        if (StringUtils.isNotBlank(order.getReserveId())) {
            ReserveOrder reserveOrder = this.baseService.get(ReserveOrder.class, order.getReserveId());
            // A ReserveOrder that is already COMEON was opened elsewhere and is refused. Otherwise
            // it is marked COMEON and its reserve is raised to REACH when it is not there yet.
            if (ReserveOrder.STATUS_COMEON.equals(reserveOrder.getStatus())) {
                throw new BizException("您关联的预定订单已经在其它地方开单了!");
            }
            reserveOrder.setStatus(ReserveOrder.STATUS_COMEON);
            reserveOrder.save();

            Reserve reserve = this.baseService.get(Reserve.class, reserveOrder.getReserveId());
            if (reserve != null) {
                if (!Reserve.STATUS_REACH.equals(reserve.getStatus())) {
                    reserve.setStatus(Reserve.STATUS_REACH);
                    reserve.save();
                }
            }

            QueryBuilder qb = QueryBuilder.newInstance();
            // Selects the reserve's rows that have no order, together with a second criteria
            // group: valid rows of the same reserve attached to this ReserveOrder id. How the two
            // groups combine is left to QueryBuilder.
            qb.eq("RESERVEID", reserveOrder.getReserveId());
            qb.isNull("ORDERID");
            qb.newCriteria()
                    .eq("RESERVEID", reserveOrder.getReserveId())
                    .eq("ISVALID", Base.TRUE)
                    .eq("ORDERID", reserveOrder.getId());
            List<ReserveInstance> reserveInstances = this.baseService
                    .query(ReserveInstance.class, qb);
            Menu menu = null;
            if (reserveInstances != null && !reserveInstances.isEmpty()) {
                for (ReserveInstance reserveInstance : reserveInstances) {
                    Instance instance = new Instance();
                    instance.initDefault();
                    instance.setOrderId(order.getId());
                    instance.setAccountNum(reserveInstance.getAccountNum());
                    instance.setAccountUnit(reserveInstance.getAccountUnit());
                    instance.setBookMenuId(reserveInstance.getBookMenuId());
                    instance.setChildId(reserveInstance.getChildId());
                    instance.setFee(reserveInstance.getFee());
                    instance.setIsRatio(reserveInstance.getIsRatio());
                    instance.setKind(reserveInstance.getKind());
                    instance.setKindBookMenuId(reserveInstance.getKindBookMenuId());
                    instance.setKindMenuId(reserveInstance.getKindMenuId());
                    // Text fields pass through trimToNull, so blank reserve values are stored as
                    // null. A missing spec detail price becomes 0.
                    instance.setMakeId(StringUtils.trimToNull(reserveInstance.getMakeId()));
                    instance.setMakeName(StringUtils.trimToNull(reserveInstance.getMakeName()));

                    instance.setMakePrice(reserveInstance.getMakePrice());
                    instance.setMakePriceMode(reserveInstance.getMakePriceMode());
                    instance.setMemo(reserveInstance.getMemo());
                    instance.setMenuId(reserveInstance.getMenuId());
                    instance.setName(reserveInstance.getName());
                    instance.setNum(reserveInstance.getNum());
                    instance.setParentId(reserveInstance.getParentId());
                    instance.setPrice(reserveInstance.getPrice());
                    instance.setPriceMode(reserveInstance.getPriceMode());
                    instance.setSpecDetailId(StringUtils.trimToNull(reserveInstance.getSpecDetailId()));
                    instance.setSpecDetailName(
                            StringUtils.trimToNull(reserveInstance.getSpecDetailName()));
                    instance.setSpecDetailPrice(
                            NumberUtils.nullToZero(reserveInstance.getSpecDetailPrice()));
                    instance.setSpecPriceMode(reserveInstance.getSpecPriceMode());
                    instance.setTaste(StringUtils.trimToNull(reserveInstance.getTaste()));
                    instance.setUnit(reserveInstance.getUnit());
                    // The copied price also becomes the original price. The member price falls
                    // back to the menu's normal price when the menu has no member price. For
                    // example, a menu at 20 with no member price gives a member price of 20.
                    instance.setOriginalPrice(instance.getPrice());
                    instance.setWorkerId(order.getWorkerId());

                    menu = this.cacheService.getMenuById(instance.getMenuId());
                    if (menu.getMemberPrice() == null) {
                        instance.setMemberPrice(menu.getPrice());
                    } else {
                        instance.setMemberPrice(menu.getMemberPrice());
                    }

                    //处理制作计划和状态
                    instance.setStatus(Instance.STATUS_WAIT_SEND);
                    this.instanceInternalService.updateInstanceProducePlan(instance);
                    instance.save();
                }
            }
        }

        // Logs the open after the optional reservation copy, using the generated order id.
        this.logDAO.addOpLog(OpInfo.ACTION_CREATE_ORDER, order.getId(), null, null, null, null,
                operatorId);
        return order;
    }

    /**
     * With MULTIORDER enabled the check is skipped entirely. Otherwise any common order on the
     * seat throws the caller's message.
     */
    private void assertOrderSeatIsEmpty(String seatId, String msg) {
        boolean isAllowMultiOrder = this.configService.getConfigBoolean("MULTIORDER");
        if (false == isAllowMultiOrder) {
            QueryBuilder qb = QueryBuilder.newInstance();
            qb.eq("STATUS", Order.STATUS_COMMON);
            qb.eq("SEATID", seatId);
            int count = this.baseService.count(Order.class, qb);
            if (count > 0) {
                throw new BizValidateException(msg);
            }
        }
    }

    @Override
    public Order editOrder(String orderId, String seatId, Integer peopleNum, String memo,
            String feeplanId, String menuTimeId, Short isWait, Short isPrint, String operatorId) {
        boolean isAllowMultiOrder = this.configService
                .getConfigBoolean("MULTIORDER");

        Order order = this.baseService.get(Order.class, orderId);
        Short oldIsWait = order.getIsWait();

        String oldSeatId = order.getSeatId();
        int oldPeopleNum = order.getPeopleCount();
        order.setSeatId(seatId);
        // Moving onto a seat that already has a common order, while MULTIORDER is off, turns into
        // a merge into the first such order. null is returned, and this edit's people count, memo
        // and flags are not applied.
        if (StringUtils.equals(seatId, oldSeatId) == false && StringUtils.isNotBlank(seatId)
                && false == isAllowMultiOrder) {
            QueryBuilder qb = QueryBuilder.newInstance();
            qb.eq("SEATID", seatId);
            qb.eq("STATUS", Order.STATUS_COMMON);
            List<Order> orders = this.baseService.query(Order.class, qb);
            if (orders != null && !orders.isEmpty()) {
                this.mergeOrder(orderId, orders.iterator().next().getId(), operatorId);
                return null;
            }
        }

        // The area id follows the new seat only when both the seat and its area are found in the
        // cache. Every other case clears it.
        if (StringUtils.equals(seatId, oldSeatId) == false) {
            if (StringUtils.isNotBlank(seatId)) {
                Seat seat = this.cacheService.getSeatById(seatId);
                if (seat != null) {
                    Area area = this.cacheService.getAreaById(seat.getAreaId());
                    if (area != null) {
                        order.setAreaId(seat.getAreaId());
                    } else {
                        order.setAreaId(null);
                    }
                } else {
                    order.setAreaId(null);
                }
            } else {
                order.setAreaId(null);
            }

            // 释放原座位并占用新座位
            this.orderInternalService.seatStatusChange(oldSeatId, 0 - oldPeopleNum, -1, true);
            this.orderInternalService.seatStatusChange(seatId, peopleNum, 1, true);

            // Kitchen notice of the seat change is sent only for orders that already have an inner
            // code.
            if (StringUtils.isNotBlank(order.getInnerCode())) {
                this.kitchenService.changeInstanceGetBillSeat(order.getId(), seatId);

                PrintBill info = new PrintBill();
                info.setAction(PrintBill.ORDER_CHANGE_SEAT);
                info.setOldOrderId(orderId);
                info.setOrderId(orderId);
                info.setOldSeatId(oldSeatId);
                info.setSeatId(seatId);
                info.setOpUserId(operatorId);
                info.save();
                this.instanceChangeService.addKitchenMessageWithoutKitchenPointId(info);
                this.kitchenService.changeInstanceGetBillSeat(orderId, seatId);
            }
        } else {
            // 更新座位人数
            this.orderInternalService
                    .seatStatusChange(oldSeatId, peopleNum - oldPeopleNum, 0, true);
        }

        order.setIsWait(isWait);
        order.setIsPrint(isPrint);
        order.setFeePlanId(feeplanId);
        order.setIsHide(Base.FALSE);
        order.setOpUserId(operatorId);

        order.setMenuTimeId(menuTimeId);
        order.setPeopleCount(peopleNum);
        order.setMemo(memo);
        order.save();

        // Clearing the wait flag on an order that was waiting sends an urgency bill, as urgeOrder
        // does, but here the dishes' own wait flags are left unchanged.
        if (Base.FALSE.equals(isWait) && Base.TRUE.equals(oldIsWait)) {
            PrintBill printBill = new PrintBill();
            printBill.setAction(PrintBill.ORDER_URGENCY);
            printBill.setOldOrderId(orderId);
            printBill.setOrderId(orderId);
            printBill.setOldSeatId(oldSeatId);
            printBill.setSeatId(seatId);
            printBill.setOpUserId(operatorId);
            printBill.save();
            this.instanceChangeService.addKitchenMessageWithoutKitchenPointId(printBill);
        }

        return order;
    }

    @Override
    public List<Order> getOrdersBySeat(String seatId) {
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("SEATID", seatId);
        qb.eq("STATUS", Order.STATUS_COMMON);
        qb.orderByAsc("OPENTIME");

        return this.baseService.query(Order.class, qb);
    }

    @Override
    public List<MenuTime> getValidMenuTime(Date openTime) {
        List<MenuTime> menuTimes = this.cacheService.getMenuTimes();

        if (menuTimes != null && menuTimes.size() > 0) {
            List<MenuTime> validMenuTimes = new ArrayList<MenuTime>();
            //根据开单时间进行筛选可选的可用时段
            for (MenuTime menuTime : menuTimes) {
                if (Base.FALSE.equals(menuTime.getIsDate())) {
                    this.validateWeekday(openTime, validMenuTimes, menuTime);
                } else {
                    if ((menuTime.getStartDate() == null || menuTime.getStartDate().before(openTime))
                            && (menuTime.getEndDate() == null || menuTime.getEndDate().after(openTime))) {
                        this.validateWeekday(openTime, validMenuTimes, menuTime);
                    }
                }
            }

            // Sorted with MenuTimeComparator. getParticiuleMenuTime sorts its own subset again
            // with another comparator.
            Collections.sort(validMenuTimes, new MenuTimeComparator());
            return validMenuTimes;
        } else {
            return null;
        }
    }

    /**
     * Adds the period to the caller's list instead of returning a result.
     */
    private void validateWeekday(Date openTime, List<MenuTime> validMenuTimes, MenuTime menuTime) {
        // Calendar.getInstance uses the default time zone, so the weekday depends on the server's
        // zone setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(openTime);
        // The day of the week (1 Sunday to 7 Saturday) is compared as text with contains, so "2"
        // (Monday) matches a stored "1,2,5". A blank weekDay matches every day.
        String weekday = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        if (StringUtils.isNotBlank(menuTime.getWeekDay())) {
            if (menuTime.getWeekDay().contains(weekday)) {
                validMenuTimes.add(menuTime);
            }
        } else {
            validMenuTimes.add(menuTime);
        }
    }

    @Override
    public MenuTime getParticiuleMenuTime(Date openTime) {
        List<MenuTime> menuTimes = this.getValidMenuTime(openTime);

        if (menuTimes != null && menuTimes.size() > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(openTime);

            // Minute of day counted from midnight. For example, 13:45 gives 13 * 60 + 45 = 825,
            // which a period running from 660 to 840 contains.
            int minuteOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar
                    .get(Calendar.MINUTE);

            List<MenuTime> timeValidMenuTimes = new ArrayList<MenuTime>();

            for (MenuTime menuTime : menuTimes) {
                if (Base.TRUE.equals(menuTime.getIsTime())) {
                    if ((menuTime.getStarttime() == null || menuTime.getStarttime() <= minuteOfDay)
                            && (menuTime.getEndtime() == null
                            || menuTime.getEndtime() >= minuteOfDay)) {
                        timeValidMenuTimes.add(menuTime);
                    }
                } else {
                    // Periods without a time window always pass this stage.
                    timeValidMenuTimes.add(menuTime);
                }
            }

            if (timeValidMenuTimes.size() > 0) {
                Collections.sort(timeValidMenuTimes, new MenuTimeComparator2());
                return timeValidMenuTimes.get(0);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public SeatStatus clearSeat(String seatId) {
        SeatStatus seatStatus = this.baseService.get(SeatStatus.class, seatId);
        if (seatStatus != null) {
            seatStatus.setStatus((short) 1);
            seatStatus.setOrderNum(0);
            seatStatus.setPeopleCount(0);
            seatStatus.save();

            return seatStatus;
        } else {
            return null;
        }
    }

    @Override
    public SeatStatus getSeatStatus(String seatId) {
        if (StringUtils.isNotBlank(seatId)) {
            return this.baseService.get(SeatStatus.class, seatId);
        } else {
            return null;
        }
    }

}
