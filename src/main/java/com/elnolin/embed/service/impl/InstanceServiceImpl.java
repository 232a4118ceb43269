/*
 * Manages the dish records (Instance) of a restaurant order: listing them, adding ordered, gift
 * and custom dishes, confirming pending dishes, changing quantity, price and details, returning
 * dishes, and urging the kitchen. Most public methods load the record through baseService, check
 * that the order is still active through orderInternalService, change quantities and status, and
 * then call instanceChangeService to write bill entries, adjust menu stock balance or send kitchen
 * messages before saving. Suit dishes have child records linked by parent id, and their children
 * are reached through processSuitChildInstance callbacks. Confirmation always ends in the
 * synchronized affirmProcess, and the injected collaborators are set only in the constructor.
 */
package com.elnolin.embed.service.impl;

import android.util.Log;

import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.system.bo.OpInfo;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.InstanceBill;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.PrintBill;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.exception.BizValidateException;
import com.elnolin.eatery.server.vo.MergeResult;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.service.IInstanceService;
import com.elnolin.embed.service.dao.ILogDAO;
import com.elnolin.embed.service.internal.IConfigService;
import com.elnolin.embed.service.internal.IInstanceChangeService;
import com.elnolin.embed.service.internal.IInstanceInternalService;
import com.elnolin.embed.service.internal.IOrderCodeGeneratorService;
import com.elnolin.embed.service.internal.IOrderInternalService;
import com.elnolin.embed.service.internal.InstanceCallback;
import com.elnolin.embed.util.Assert;
import com.elnolin.embed.util.FormatUtil;
import com.elnolin.embed.util.NumberUtils;
import com.elnolin.kitchen.bo.InstanceGetBill;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

/**
 * Only affirmProcess is synchronized, so the other operations on one service object can run at the
 * same time. They share no mutable state of their own beyond the collaborators set at
 * construction.
 */
public class InstanceServiceImpl implements IInstanceService {

    /**
     * 自定义菜的ID
     */
    private static final String SELF_MENU_ID = "0";

    /**
     * 自定义分类的菜ID
     */
    private static final String SELF_KIND_MENU_ID = "0";

    /**
     * 基础数据接口
     */
    private IBaseService baseService;

    /**
     * 缓存接口
     */
    private ICacheService cacheService;

    /**
     * 菜单消息
     */
    private IInstanceChangeService instanceChangeService;

    /**
     * 菜品详情接口
     */
    private IInstanceInternalService instanceInternalService;

    /**
     * 配置服务接口
     */
    private IConfigService configService;

    /**
     * 内部订单接口
     */
    private IOrderInternalService orderInternalService;

    /**
     * 订单号生成接口
     */
    private IOrderCodeGeneratorService orderCodeGeneratorService;

    /**
     * 操作日志接口
     */
    private ILogDAO logDAO;

    /**
     * 构造器
     */
    public InstanceServiceImpl(IBaseService baseService, ICacheService cacheService,
            IConfigService configService, IOrderCodeGeneratorService orderCodeGeneratorService,
            IOrderInternalService orderInternalService,
            IInstanceChangeService instanceChangeService,
            IInstanceInternalService instanceInternalService, ILogDAO logDAO) {
        // Every collaborator is stored as given, without null checks, so a null argument shows up
        // as a NullPointerException only when the method that uses it first runs.
        this.baseService = baseService;
        this.cacheService = cacheService;
        this.configService = configService;
        this.orderCodeGeneratorService = orderCodeGeneratorService;
        this.orderInternalService = orderInternalService;
        this.instanceChangeService = instanceChangeService;
        this.instanceInternalService = instanceInternalService;
        this.logDAO = logDAO;
    }

    @Override
    public Instance getInstanceById(String id) {
        // Plain lookup by id with no filter on status or validity, so cancelled and invalidated
        // records are returned as well.
        return baseService.get(Instance.class, id);
    }

    @Override
    public List<Instance> getInstances(String orderId, Short isIncludeBack) {
        // When isIncludeBack equals Base.FALSE, cancelled rows are excluded; any other value, null
        // included, keeps them.
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("ORDERID", orderId);
        // 过滤掉退菜的
        if (Base.FALSE.equals(isIncludeBack)) {
            qb.ne("STATUS", Instance.STATUS_CANCEL);
        }
        qb.orderByAsc("CREATETIME");
        List<Instance> instances = baseService.query(Instance.class, qb);
        // Suit children are folded away here, so the returned list holds only top-level rows, with
        // confirmed suits carrying their pending-child count. Waiting rows are then moved to the
        // end.
        instances = processSuitInstance(instances);
        sortInstance(instances);
        return instances;
    }

    /**
     * 合并套菜的子菜
     *
     * @param instances
     * @return
     */
    private List<Instance> processSuitInstance(List<Instance> instances) {
        // Null or empty input is handed back unchanged.
        if (instances == null || instances.isEmpty()) {
            return instances;
        }

        // Rows with a parent id never reach result; only top-level rows do, and suits among them
        // are also kept in suitList for the second pass.
        List<Instance> result = new ArrayList<Instance>();
        List<Instance> suitList = new ArrayList<Instance>();
        //套菜对应的子菜数量
        Map<String, AtomicInteger> suitChildCountMap = new HashMap<String, AtomicInteger>();

        //套菜对应的未发送的子菜数量
        Map<String, AtomicInteger> suitChildNotSendCountMap = new HashMap<String, AtomicInteger>();

        // Each child increments its parent's counters, keyed by parent id; the not-sent counter
        // rises only for STATUS_WAIT_SEND children. Example: a suit with three children, two still
        // waiting, ends with a total of 3 and a not-sent count of 2.
        for (Instance instance : instances) {
            if (StringUtils.isNotBlank(instance.getParentId())) {
                if (!suitChildCountMap.containsKey(instance.getParentId())) {
                    suitChildCountMap.put(instance.getParentId(), new AtomicInteger(0));
                    suitChildNotSendCountMap.put(instance.getParentId(), new AtomicInteger(0));
                }
                AtomicInteger count = suitChildCountMap.get(instance.getParentId());
                count.incrementAndGet();

                if (Instance.STATUS_WAIT_SEND.equals(instance.getStatus())) {
                    AtomicInteger notSendCount = suitChildNotSendCountMap.get(instance.getParentId());
                    notSendCount.incrementAndGet();
                }
            } else {
                result.add(instance);
                if (instance.isSuit()) {
                    suitList.add(instance);
                }
            }

        }

        // Only suits already in STATUS_NORMAL receive notConfirmCount, and only when the count is
        // above zero. With the example above, a confirmed suit gets 2; a suit that is itself still
        // waiting gets nothing.
        if (!suitList.isEmpty()) {
            for (Instance instance : suitList) {
                if (Instance.STATUS_NORMAL.equals(instance.getStatus())
                        && suitChildNotSendCountMap.containsKey(instance.getId())) {
                    AtomicInteger count = suitChildNotSendCountMap.get(instance.getId());
                    if (count.get() > 0) {
                        instance.setNotConfirmCount(count.get());
                    }
                }
            }
            return result;
        }

        return result;
    }

    @Override
    public List<Instance> getConfirmInstances(String orderId, Short isIncludeBack) {
        // When isIncludeBack is Base.FALSE, only confirmed rows match. Otherwise every status
        // except waiting matches, so cancelled rows are included. Children are not folded here,
        // unlike getInstances.
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("ORDERID", orderId);
        // 过滤掉退菜的
        if (Base.FALSE.equals(isIncludeBack)) {
            qb.eq("STATUS", Instance.STATUS_NORMAL);
        } else {
            qb.ne("STATUS", Instance.STATUS_WAIT_SEND);
        }
        qb.orderByAsc("CREATETIME");
        List<Instance> instances = baseService.query(Instance.class, qb);
        // Both query branches exclude waiting rows, so the comparator ties every pair and the
        // CREATETIME order is kept.
        sortInstance(instances);
        return instances;
    }

    /**
     * Orders in place. Rows in STATUS_WAIT_SEND go after all others, and every other pair ties.
     * Collections.sort is stable, so the creation order inside each group survives. Example: [W1,
     * N1, W2, N2] becomes [N1, N2, W1, W2].
     */
    private void sortInstance(List<Instance> instances) {
        Collections.sort(instances, new Comparator<Instance>() {
            @Override
            public int compare(Instance o1, Instance o2) {
                if (!Instance.STATUS_WAIT_SEND.equals(o1.getStatus()) && !Instance.STATUS_WAIT_SEND.equals(o2.getStatus())) {
                    return 0;
                }

                if (Instance.STATUS_WAIT_SEND.equals(o1.getStatus()) && Instance.STATUS_WAIT_SEND.equals(o2.getStatus())) {
                    return 0;
                }

                if (Instance.STATUS_WAIT_SEND.equals(o1.getStatus())) {
                    return 1;
                }

                return -1;
            }
        });
    }

    @Override
    public void editInstaceNumber(String instanceId, Double buyNumber, Double accountNumber, String operatorId) {

        // The record is used without a null check, so the id must exist.
        Instance instance = baseService.get(Instance.class, instanceId);

        // The tolerance comparison through NumberUtils.isZero returns early before the status
        // checks, so an unchanged request on a cancelled or deleted dish does not throw.
        if (NumberUtils.isZero(instance.getNum() - buyNumber) && NumberUtils.isZero(instance.getAccountNum() - accountNumber)) {
            // 点菜/结账数量没有变化，不需要处理
            return;
        }

        // 判断能否修改
        if (Instance.STATUS_CANCEL.equals(instance.getStatus())) {
            throw new BizException("您要修改的菜目已经作退菜处理,不能修改!");
        }
        if (Base.FALSE.equals(instance.getIsValid())) {
            throw new BizException("您要修改的菜目已经删除,不能修改!");
        }

        if (instance.getAccountNum().equals(accountNumber) && instance.getNum().equals(buyNumber)) {// 没有变化不处理
            return;
        }

        // The old values are captured before updateInstanceNumber overwrites them; they are needed
        // only for the operation log below.
        Double oldBuyNum = instance.getNum();
        Double oldAccountNum = instance.getAccountNum();

        //调方法修改数量
        updateInstanceNumber(instance, buyNumber, accountNumber, operatorId);
        // Fee is recomputed after the quantities change and before save, so the stored fee matches
        // the new quantities.
        instance.setIsBuyNumberChanged(Base.TRUE);
        instance.updateFee();
        instance.save();

        // The memo is "NUMBERCHANGED" when the dish has an account unit. It is then replaced by
        // "ISPRINTED" whenever the order's total-pay record has a positive print count, so the
        // second rule wins.
        String memo = null;
        if (StringUtils.isNotBlank(instance.getAccountUnit())) {
            memo = "NUMBERCHANGED";
        }
        // The order and its total-pay record are read only to decide the memo. The order must
        // exist, while a missing total-pay record is tolerated.
        Order order = baseService.get(Order.class, instance.getOrderId());
        TotalPay totalPay = baseService.get(TotalPay.class, order.getTotalpayId());
        if (totalPay != null && totalPay.getPrintnum1() > 0) {
            memo = "ISPRINTED";
        }

        // Pending (waiting) dishes are changed without any operation log. Without an account unit
        // only the buy numbers are logged. With one, both are logged as "buy/account" with
        // grouping and two decimals, e.g. 1234.5 and 2 give "1,234.50/2.00".
        if (!Instance.STATUS_WAIT_SEND.equals(instance.getStatus())) {
            if (StringUtils.isBlank(instance.getAccountUnit())) {
                logDAO.addOpLog(OpInfo.ACTION_INSTANCE_EDIT_NUM, instanceId, FormatUtil.format(oldBuyNum),
                        FormatUtil.format(buyNumber), memo, null, operatorId);
            } else {
                logDAO.addOpLog(OpInfo.ACTION_INSTANCE_EDIT_NUM, instanceId, String.format("%,.2f/%,.2f", oldBuyNum, oldAccountNum),
                        String.format("%,.2f/%,.2f", buyNumber, accountNumber), memo, null, operatorId);
            }
        }


    }

    /**
     * 更新数量
     *
     * @param instanceInfo
     * @param buyNumber
     * @param number
     * @param operator
     */
    private void updateInstanceNumber(Instance instanceInfo, Double buyNumber, Double number, String operator) {
        // Passes isLimit as false to the shared quantity update, so menu stock balance is adjusted
        // without the over-limit flag.
        updateInstanceNumberByLimit(instanceInfo, buyNumber, number, false, operator);
    }

    @Override
    public void confirmInstances(String[] instanceIds, String operatorId) {
        // A null or empty array is a no-op, and affirmProcess is not called.
        if (instanceIds == null || instanceIds.length == 0) {
            return;
        }

        List<Instance> instanceList = new ArrayList<Instance>();
        String orderId = null;
        // Null ids, unknown ids and records whose isValid is null are skipped; the last two are
        // logged under the "CashDesk" tag.
        for (int i = 0; i < instanceIds.length; i++) {
            if (instanceIds[i] == null) {
                continue;
            }

            Instance instance = baseService.get(Instance.class, instanceIds[i]);
            if (instance == null) {
                Log.e("CashDesk", "发现instanceinfo为空 ,id为:" + instanceIds[i]);
                continue;
            }

            if (instance.getIsValid() == null) {
                Log.e("CashDesk", "发现instanceinfo的isvalid为空 ,id为:" + instanceIds[i]);
                continue;
            }

            // A blank order id aborts the whole batch with an exception before anything has been
            // confirmed.
            if (StringUtils.isBlank(instance.getOrderId())) {
                throw new BizException("订单id为空!");
            }

            // Overwritten on each accepted record, so the order of the last one is used for the
            // whole batch; all ids are expected to belong to one order.
            orderId = instance.getOrderId();

            // 确认套菜时，同时确认套菜内未确认的子点项
            if (instance.isSuit()) {
                // Waiting children are collected before the suit's own validity and status checks,
                // so they are gathered even when the suit itself is skipped below.
                QueryBuilder qb = QueryBuilder.newInstance();
                qb.eq("PARENTID", instance.getId());
                qb.eq("STATUS", Instance.STATUS_WAIT_SEND);

                List<Instance> instances = baseService.query(Instance.class, qb);
                if (instances != null && !instances.isEmpty()) {
                    instanceList.addAll(instances);
                }

            }

            // 没有被删除
            if (!Base.TRUE.equals(instance.getIsValid())) {
                continue;
            }

            // 只有未发送的才会进行确认
            if (!Instance.STATUS_WAIT_SEND.equals(instance.getStatus())) {
                continue;
            }

            // Only valid, still-waiting top-level records reach the list; waiting children were
            // already added above.
            instanceList.add(instance);
        }

        // The order-active check runs only when some record supplied an order id; it throws before
        // any confirmation is done.
        if (orderId != null) {
            orderInternalService.assertOrderActiveById(orderId);
        }

        // The collected list, which may be empty, goes to the synchronized confirmation step.
        affirmProcess(orderId, instanceList, operatorId);
    }

    @Override
    public boolean confirmInstances(Instance[] instances, String operatorId) {
        if (instances != null && instances.length > 0) {
            String[] instanceIds = new String[instances.length];
            for (int i = 0; i < instances.length; i++) {
                // Each record is persisted first, because the id-based overload reloads every
                // record from storage by id.
                instances[i].saveProtocol();
                instanceIds[i] = instances[i].getId();
            }

            // 确认菜
            if (instanceIds != null && instanceIds.length > 0) {
                confirmInstances(instanceIds, operatorId);
            }
        }
        // Returns true whenever no exception is thrown, including for a null or empty array.
        return true;
    }

    /**
     * 处理退菜
     *
     * @param instanceId    菜目ID
     * @param buyNumber     点菜数量
     * @param accountNumber 结账数量
     * @param memo          退菜原因
     * @param operatorId    操作员
     */
    @Override
    public boolean cancelInstance(String instanceId, Double buyNumber, Double accountNumber, String memo,
                                  String operatorId) {

        // All three arguments are required, even for a full return.
        Assert.hasLength(instanceId, "退菜的菜目ID不能为空!");
        Assert.notNull(buyNumber, "退菜的点菜数量不能为空!");
        Assert.notNull(accountNumber, "退菜的结账数量不能为空!");

        final Instance instance = baseService.get(Instance.class, instanceId);

        // Throws when the order is no longer active; the returned order is reused below to find
        // the seat's area.
        Order order = orderInternalService.assertOrderActiveById(instance.getOrderId());

        // 已经退菜的不能处理
        if (Instance.STATUS_CANCEL.equals(instance.getStatus())) {
            throw new BizException("您要退菜的菜目当前已经是退菜状态了!");
        }
        // The permission check applies only to confirmed dishes whose isBackAuth flag is TRUE;
        // waiting dishes can be returned without the INSTANCEBACK permission.
        if (Instance.STATUS_NORMAL.equals(instance.getStatus())) {
            // 需要退菜权限
            if (Base.TRUE.equals(instance.getIsBackAuth())) {
                if (!configService.isUserHasPermission(operatorId, "INSTANCEBACK")) {
                    throw new BizException(String.format("\"%s\"需要退菜权限,您没有退菜权限!", instance.getName()));
                }
            }
        }

        // Snapshot taken before any quantity is changed. It is used to restore full quantities on
        // a full return and as the template for a separate cancelled record on a partial return.
        final Instance instanceInfo2 = instance.copyNew();

        // 需要一个维护的对象
        Double oldNum = instance.getAccountNum();
        // Both quantities are reduced and rounded. Example: 3/3 minus a return of 1/1 leaves 2/2,
        // while returning 4 of 3 goes negative and throws.
        instance.setAccountNum(NumberUtils.round(instance.getAccountNum() - accountNumber));// 修改菜目对应的结账数量
        instance.setNum(NumberUtils.round(instance.getNum() - buyNumber));// 修改菜目对应的数量
        if (instance.getAccountNum() < 0 || instance.getNum() < 0) {
            throw new BizException("您要退菜的数量超过了点菜数量,退菜失败!");// 结账数量或者点菜数量小于0,错误
        }

        // 退菜时,结账数量和点菜数量必须同时全退
        Double zero = 0.0;
        // A return is rejected when the old account quantity was nonzero and exactly one of the
        // new quantities reached 0.0 while the other did not. Example: 2 ordered with 1.5 billed,
        // returning 2 ordered and 1 billed leaves 0/0.5, and because the ordered quantity is zero
        // the first message is thrown.
        if (!zero.equals(oldNum)
                && (zero.equals(instance.getAccountNum()) || zero.equals(instance.getNum()))
                && (!zero.equals(NumberUtils.nullToZero(instance.getAccountNum()))
                || !zero.equals(NumberUtils.nullToZero(instance.getNum())))) {

            if (zero.equals(instance.getNum())) {
                // 不能全退(点菜数量没有退完),结账数没有退完
                throw new BizException("您要退菜的结账数量为全退,而数量没有全退!");
            } else {
                // 结账数量没有退完
                throw new BizException("您要退菜的数量为全退,而结账数量没有全退!");
            }
        }
        // The area comes from the order's seat and stays null when the order has no seat or the
        // seat is not in the cache.
        String areaId = null;
        if (order.getSeatId() != null) {
            Seat seat = cacheService.getSeatById(order.getSeatId());
            if (seat != null) {
                areaId = seat.getAreaId();
            }
        }
        // 普通菜目调用普通退菜，否则调用套菜退菜
        if (Instance.KIND_SUIT.equals(instance.getKind()) || Instance.KIND_SELF_SUIT.equals(instance.getKind())) {
            // Remaining account quantity after the return, passed to processSuitMenuBalance; set
            // to 0 on a full return.
            double newNumber = oldNum - accountNumber;
            // A waiting suit is changed in place and no bill entry is written, because nothing has
            // been sent yet.
            if (Instance.STATUS_WAIT_SEND.equals(instance.getStatus())) {
                // On a full return the original quantities are restored and the record is marked
                // invalid instead of cancelled.
                if (instance.getNum() <= 0) {
                    // 如果套菜对应的数量已经为0,全退 直接更新数量
                    instance.setAccountNum(instanceInfo2.getAccountNum());
                    instance.setNum(instanceInfo2.getNum());
                    instance.setIsValid(Base.FALSE);
                    newNumber = 0;
                }
                instance.updateFee();
                // The child callback runs for every waiting suit return, full or partial. Each
                // child gets the memo, is marked invalid and is saved.
                instanceChangeService.processSuitChildInstance(instanceId, areaId, new InstanceCallback() {
                    @Override
                    public void execute(final Instance instanceInfo, String areaId) {
                        // 处理点菜子项
                        instanceInfo.setMemo(memo);
                        instanceInfo.setIsValid(Base.FALSE);

                        // 保存子项
                        instanceInfo.save();
                    }
                });

                // 处理套菜
                instanceChangeService.processSuitMenuBalance(instance.getId(), instance.getStatus(),
                        newNumber, oldNum, instance.getMenuId(), false);

            } else {
                // 已经确认了的
                Short status = instance.getStatus();
                // A confirmed suit whose ordered quantity reached zero is cancelled as a whole,
                // with the original quantities restored on the record.
                if (instance.getNum() <= 0) {
                    // 如果已到达退菜的最大数量则
                    // 如果套菜对应的数量已经为0,全退,直接更新状态和数量
                    instance.setAccountNum(instanceInfo2.getAccountNum()); // 套菜 一定按全退处理
                    instance.setNum(instanceInfo2.getNum());
                    instance.setStatus(Instance.STATUS_CANCEL);
                    final double cancelNum = instanceInfo2.getAccountNum();
                    final double cancelBuyNum = instanceInfo2.getNum();
                    instance.setMemo(memo);

                    // 埋下费用日记,用于收银流水的生成功能
                    instanceChangeService.removeInstanceChange(instanceId, areaId, InstanceBill.OPNUM_DELETE, cancelBuyNum,
                            cancelNum, true, operatorId, memo);

                    // 退子项
                    instanceChangeService.processSuitChildInstance(instanceId, areaId, new InstanceCallback() {
                        // Child amounts are per suit unit, so they are scaled by the suit's
                        // returned quantities. Example: a child of 1/1 in a suit of 2/2 removes
                        // 2/2 from the bill and from stock. The status changes after
                        // processMenuBalance, so the stock call still sees the child's old status.
                        @Override
                        public void execute(final Instance instanceInfo, String areaId) {
                            // 子项全退
                            double cancelNumber = instanceInfo.getAccountNum();

                            instanceInfo.setMemo(memo);

                            // 退该菜目
                            instanceChangeService.removeInstanceChange(instanceInfo.getId(), areaId,
                                    InstanceBill.OPNUM_DELETE, instanceInfo.getNum() * cancelBuyNum, instanceInfo
                                            .getAccountNum() * cancelNum, true, operatorId, memo);

                            instanceChangeService.processMenuBalance(instanceInfo.getMenuId(),
                                    instanceInfo.getStatus(), -instanceInfo.getNum() * cancelBuyNum, -cancelNumber * cancelNum,
                                    false);
                            instanceInfo.setStatus(Instance.STATUS_CANCEL);
                            // 全退
                            instanceInfo.save();
                        }
                    });

                    instance.updateFee();
                } else {
                    // 部分退菜，新建一条退菜记录
                    instanceInfo2.setId(null);
                    instanceInfo2.setAccountNum(accountNumber);
                    instanceInfo2.setNum(buyNumber);
                    instanceInfo2.setStatus(Instance.STATUS_CANCEL);
                    instanceInfo2.updateFee();
                    instanceInfo2.setMemo(memo);
                    instanceInfo2.setId(null);
                    instanceInfo2.save();

                    // 埋下一个费用日记子头,用于收银流水的生成功能
                    instanceChangeService.removeInstanceChange(instanceId, areaId, InstanceBill.OPNUM_DELETE, buyNumber,
                            accountNumber, true, operatorId, memo);

                    // The new record's id becomes the parent of the cancelled child copies, so
                    // they hang under the cancelled suit row.
                    final String resultInstanceId = instanceInfo2.getId();

                    // 对应子项按退菜数量新建退菜记录
                    instanceChangeService.processSuitChildInstance(instanceId, areaId, new InstanceCallback() {
                        @Override
                        public void execute(final Instance instanceInfo, String areaId) {
                            // Child quantities are scaled by the returned account quantity for
                            // both the ordered and the billed amounts. Example: returning 2 of a
                            // suit whose child is 1/1 removes 2/2 for that child.
                            instanceChangeService.removeInstanceChange(instanceInfo.getId(), areaId,
                                    InstanceBill.OPNUM_DELETE, instanceInfo.getNum() * accountNumber, instanceInfo.getAccountNum()
                                            * accountNumber, true, operatorId, memo);

                            instanceChangeService.processMenuBalance(instanceInfo.getMenuId(),
                                    instanceInfo.getStatus(),
                                    -instanceInfo.getNum() * accountNumber, -instanceInfo.getAccountNum() * accountNumber,
                                    false);

                            // Clearing the id and pointing the parent at the cancelled suit row
                            // saves the child as a separate cancelled copy.
                            instanceInfo.setId(null);
                            instanceInfo.setParentId(resultInstanceId);
                            instanceInfo.setStatus(Instance.STATUS_CANCEL);

                            instanceInfo.setMemo(memo);

                            instanceInfo.save();
                        }
                    });

                }

                // Runs for both confirmed branches. Stock is then reduced by the negated returned
                // quantities using the status captured before cancellation.
                instance.updateFee(); // 此处编辑了套菜的名字，因此需要作主菜价格处理
                // 更新菜目当日余量和售空
                instanceChangeService.processMenuBalance(instance.getMenuId(), status, -buyNumber, -accountNumber,
                        false);
            }

            // 更新套菜信息
            instance.save();
        } else {
            // 普通菜退菜
            cancelNormalInstance(instanceId, buyNumber, accountNumber, memo, instance, instanceInfo2, operatorId);
        }

        // Returns true whenever no exception was thrown.
        return true;

    }

    /**
     * 普通菜目退菜
     *
     * @param instanceId    菜目ID
     * @param buyNumber     点菜数量
     * @param number        结账数量
     * @param memo          备注
     * @param instanceInfo  菜目对象
     * @param instanceInfo2 菜目对象
     * @param operatorId    操作员
     */
    private void cancelNormalInstance(String instanceId, Double buyNumber, Double number, String memo,
                                      Instance instanceInfo, Instance instanceInfo2, String operatorId) {
        // A null buy quantity falls back to the account quantity.
        if (buyNumber == null) {
            buyNumber = number;
        }
        // The check is repeated against the snapshot, so the method also rejects over-returns when
        // called with an unreduced record.
        double resultNum = instanceInfo2.getAccountNum() - number;
        double resultBuyNum = instanceInfo2.getNum() - buyNumber;

        if (resultNum < 0 || resultBuyNum < 0) {
            throw new BizException("您要退菜的数量大于点菜数量！");
        }

        // Captured before any status change, so the stock update below sees the pre-return status.
        Short status = instanceInfo.getStatus();
        // A waiting dish is changed in place without a bill entry. A partial return just keeps the
        // reduced quantities; a full return restores the originals and marks the record invalid.
        if (Instance.STATUS_WAIT_SEND.equals(instanceInfo.getStatus())) {// 待发送的菜直接修改数量
            if (instanceInfo.getNum() <= 0) {
                // 全退
                instanceInfo.setAccountNum(instanceInfo2.getAccountNum());
                instanceInfo.setNum(instanceInfo2.getNum());
                instanceInfo.setIsValid(Base.FALSE);
                instanceInfo.setMemo(memo);
            }
            instanceInfo.updateFee();
            // 更新菜目
        } else {
            // These default to the full original quantities and are replaced by the returned
            // amounts on a partial return; they feed the bill removal below.
            double cancelNum = instanceInfo2.getAccountNum();
            double cancelBuyNum = instanceInfo2.getNum();

            // 编辑已经发送的菜目数量
            if (instanceInfo.getNum() <= 0) {
                // 全退
                instanceInfo.setStatus(Instance.STATUS_CANCEL);

                // A full return first tries to merge into an existing cancelled record. If that
                // succeeds, this row is invalidated so the return is counted only once, on the
                // merged record.
                MergeResult mr = orderInternalService.mergeInstance(instanceInfo, cancelBuyNum, cancelNum,
                        instanceInfo.getStatus());
                if (mr.isSuccess()) {
                    instanceInfo.setIsValid(Base.FALSE);
                }

                // 全退,直接更新数量和结账数量
                instanceInfo.setAccountNum(cancelNum); // 退菜自定义退菜按照结账数量直接处理
                instanceInfo.setNum(cancelBuyNum); // 点菜数量直接修改
                instanceInfo.setMemo(memo);
            } else {
                // 部分退，新建一条退菜记录
                instanceInfo2.setAccountNum(number);
                instanceInfo2.setNum(buyNumber);
                instanceInfo2.setStatus(Instance.STATUS_CANCEL);
                instanceInfo2.updateFee();

                MergeResult mr = orderInternalService.mergeInstance(instanceInfo2, buyNumber, number,
                        instanceInfo2.getStatus());
                if (!mr.isSuccess()) {
//不合并，新建
                    instanceInfo2.updateFee();
                    instanceInfo2.setMemo(memo);
                    instanceInfo2.setId(null);
                    instanceInfo2.save();
                }
                // From here on the bill removal uses the returned amounts instead of the
                // originals.
                cancelNum = number;
                cancelBuyNum = buyNumber;
            }

            Order order = baseService.get(Order.class, instanceInfo.getOrderId());
            String areaId = null;
            if (order.getSeatId() != null) {
                Seat seat = cacheService.getSeatById(order.getSeatId());
                if (seat != null) {
                    areaId = seat.getAreaId();
                }
            }

            // 埋下费用日记,用于收银流水[清算 退菜已经其对应的套菜和子菜的FEE记录]的生成功能
            instanceChangeService.removeInstanceChange(instanceId, areaId, InstanceBill.OPNUM_DELETE, cancelBuyNum,
                    cancelNum, true, operatorId, memo);
            instanceInfo.updateFee();
        }
        // 更新菜目当日余量和售空
        instanceChangeService.processMenuBalance(instanceInfo.getMenuId(), status, -buyNumber, -number, false);

        // 更新菜目信息
        instanceInfo.save();

    }

    /**
     * 直接添加菜品记录,不由开台接口调用，由 点菜钮调用
     *
     * @param instance   菜目数据
     * @param isLimit    是否超出限定数量，继续点菜(会深夜当前余量为0)
     * @param operatorId 操作员
     */
    @Override
    public Instance addInstance(Instance instance, boolean isLimit, String operatorId) {

        // The price mode is forced before the assertions run, so a null argument fails with a
        // NullPointerException rather than the assertion message.
        instance.setPriceMode((short) 1);
        Assert.notNull(instance, "点菜内容不能为空!");
        Assert.hasLength(instance.getMenuId(), "菜肴ID不能为空!");
        Assert.notNull(instance.getNum(), "点菜内容不能为空!");
        Assert.notNull(instance.getAccountNum(), "结账数量不能为空!");

        // The ordered quantity must be strictly positive; the account quantity may be zero.
        if (instance.getNum() <= 0) {
            throw new BizException("点菜数量不正确,点菜数量必须大于0!");
        }
        if (instance.getAccountNum() < 0) {
            throw new BizException("结账数量不正确,结账数量必须大于或等于0!");
        }

        // 判断订单的状态是否能添加
        orderInternalService.assertOrderActiveById(instance.getOrderId());

        // 处理菜品信息库存情况
        instanceChangeService.processMenuBalance(instance.getMenuId(), Instance.STATUS_WAIT_SEND, instance.getNum(),
                instance.getAccountNum(), isLimit);
        // Keeps an existing original price and fills it from the current price only when missing.
        if (instance.getOriginalPrice() == null) {
            instance.setOriginalPrice(instance.getPrice());
        }
        instance.setOpUserId(operatorId);

        // 处理套菜,细则,点菜单位的价格
        processInstance(instance, Instance.STATUS_WAIT_SEND, false);

        // When the dish merges into an existing waiting record, that record is reloaded and
        // returned and the argument is never saved. Otherwise the argument itself is saved and
        // returned.
        MergeResult mr = orderInternalService.mergeInstance(instance, instance.getNum(), instance.getAccountNum(),
                Instance.STATUS_WAIT_SEND);
        if (mr.isSuccess()) {
            return baseService.get(Instance.class, mr.getChangeId());
        } else {
            instance.save();
            return instance;
        }
    }

    /**
     * 新赠送菜目
     */
    @Override
    public Instance addGiveInstance(Instance instance, boolean isLimit, String operatorId) {

        // Validation and stock handling match addInstance; unlike it, the price mode is left as
        // given.
        Assert.notNull(instance, "点菜内容不能为空!");
        Assert.hasLength(instance.getMenuId(), "菜肴ID不能为空!");
        Assert.notNull(instance.getNum(), "点菜内容不能为空!");
        Assert.notNull(instance.getAccountNum(), "结账数量不能为空!");

        if (instance.getNum() <= 0) {
            throw new BizException("点菜数量不正确,点菜数量必须大于0!");
        }
        if (instance.getAccountNum() < 0) {
            throw new BizException("结账数量不正确,结账数量必须大于或等于0!");
        }
        // The returned order supplies the default worker below.
        Order order = orderInternalService.assertOrderActiveById(instance.getOrderId());
        // 处理菜品信息库存情况
        instanceChangeService.processMenuBalance(instance.getMenuId(), Instance.STATUS_WAIT_SEND, instance.getNum(),
                instance.getAccountNum(), isLimit);
        if (instance.getOriginalPrice() == null) {
            instance.setOriginalPrice(instance.getPrice());
        }
        // 处理套菜,细则,点菜单位的价格
        processInstance(instance, Instance.STATUS_WAIT_SEND, true);

        // 全部赠送
        instance.setPrice(0.0);
        instance.setMemberPrice(0.0);
        instance.setOpUserId(operatorId);
        if (StringUtils.isBlank(instance.getWorkerId())) {
            instance.setWorkerId(order.getWorkerId());
        }
        // Same merge rule as addInstance: a merged record is reloaded and returned, otherwise the
        // argument is saved.
        MergeResult mr = orderInternalService.mergeInstance(instance, instance.getNum(), instance.getAccountNum(),
                Instance.STATUS_WAIT_SEND);
        if (mr.isSuccess()) {
            return baseService.get(Instance.class, mr.getChangeId());
        } else {
            instance.save();
            return instance;
        }
    }

    /**
     * 处理菜目，主要是处理折扣，以及对套菜一些默认属性的处理
     *
     * @param instance     菜目
     * @param instanceType 菜目类型:待确认/已确认
     * @param isGive       是否赠送折扣
     */
    private void processInstance(Instance instance, Short instanceType, boolean isGive) {
        // Every caller-supplied ratio, kind and booking reference is overwritten, so the dish
        // always starts as a normal item with the default discount rate and the given status.
        instance.setRatio(TotalPay.DEFAULT_AGIO_RATE);
        instance.setKind(Instance.KIND_NORMAL);
        instance.setBookMenuId(null);
        instance.setStatus(instanceType);

        // The order returned here is the one used for the discount step.
        Order order = instanceInternalService.updateInstanceWait(instance);

        instanceInternalService.fillInstanceAll(instance);

        if (!isGive) {
            // The discount is skipped for gifts; the fee is recomputed either way.
            orderInternalService.agioInstanceInfo(instance, order);
        }
        instance.updateFee();
    }

    /**
     * 确认菜
     *
     * @param orderId      订单ID
     * @param instanceList 待确认的菜目
     * @param operatorId   操作员
     */
    @Override
    public synchronized void affirmProcess(String orderId, List<Instance> instanceList, String operatorId) {

        // Children are deferred, keyed by id, so duplicate children in the list collapse to one
        // entry.
        Map<String, Instance> noProcessed = new HashMap<String, Instance>();

        Double ratio = TotalPay.DEFAULT_AGIO_RATE;
        // The order must exist. The first confirmation gives it an inner code built from the
        // current business date and saves it; later confirmations keep that code.
        Order order = baseService.get(Order.class, orderId);
        if (StringUtils.isBlank(order.getInnerCode())) {

            Date bizDate = configService.getCurrentBizDate();

            order.setInnerCode(orderCodeGeneratorService.getInnerCode(bizDate));
            order.save();
        }

        // The discount rate comes from the order's total-pay record only when that record exists
        // and is valid; otherwise the default rate is used.
        if (StringUtils.isNotBlank(order.getTotalpayId())) {
            TotalPay totalInfo = baseService.get(TotalPay.class, order.getTotalpayId());
            if (totalInfo != null && Base.TRUE.equals(totalInfo.getIsValid())) {
                ratio = totalInfo.getRatio();
            }
        }
        // 点菜对应的区域ID
        String areaId = null;
        if (order.getSeatId() != null) {
            Seat seat = cacheService.getSeatById(order.getSeatId());
            if (seat != null) {
                areaId = seat.getAreaId();
            }
        }
        // Dishes with isRatio TRUE get the order rate; the others keep their own ratio.
        for (Instance instance : instanceList) {
            // 如果菜目有折扣,则处理折扣值
            if (Base.TRUE.equals(instance.getIsRatio())) {
                instance.setRatio(ratio);
            }

            // 子项,最后处理
            if (StringUtils.isNotBlank(instance.getParentId())) {
                noProcessed.put(instance.getId(), instance);
                continue;
            }

            // 确认菜前合并菜目处理
            if (Instance.KIND_NORMAL.equals(instance.getKind())) {
                MergeResult mergeResult = orderInternalService.mergeInstance(instance, instance.getNum(),
                        instance.getAccountNum(), Instance.STATUS_NORMAL);

                // 被合并则删除,不添加点菜记录
                if (mergeResult.isSuccess()) {
                    instanceChangeService.addInstanceChange(mergeResult.getResultMergeId(), areaId, InstanceBill.OPNUM_ADD,
                            instance.getNum(), instance.getAccountNum(), true, operatorId);
                    instance.setIsValid(Base.FALSE);
                    instance.save();
                    continue;
                } else {
                    // 未成功,则需要确认处理
                    confirmInstance(instance, operatorId);
                }
            } else {
                confirmInstance(instance, operatorId);
            }
        }

        // Deferred children are confirmed last, in HashMap order, which is unspecified.
        for (Instance instanceDetail : noProcessed.values()) {
            confirmInstance(instanceDetail, operatorId);
        }

    }

    /**
     * 确认单个菜
     */
    private void confirmInstance(Instance instanceInfo, String opUserId) {
        // Marks the dish confirmed, recomputes its fee and saves it before the bill entry is
        // written.
        instanceInfo.setStatus(Instance.STATUS_NORMAL);
        instanceInfo.updateFee();
        instanceInfo.save();

        // Top-level dishes use a factor of 1; a child uses its parent's account quantity, and
        // stays at 1 if the parent is missing. Example: a child of 1/0.5 under a suit billed 2
        // records 2 and 1.0.
        Double changeNumber = 1.0;
        if (StringUtils.isNotBlank(instanceInfo.getParentId())) {
            Instance suitInstance = baseService.get(Instance.class, instanceInfo.getParentId());
            if (suitInstance != null) {
                changeNumber = suitInstance.getAccountNum();
            }
        }

        // The area is resolved from the order's seat and stays null without a seat or a cached
        // seat.
        Order order = baseService.get(Order.class, instanceInfo.getOrderId());
        String areaId = null;
        if (order.getSeatId() != null) {
            Seat seat = cacheService.getSeatById(order.getSeatId());
            if (seat != null) {
                areaId = seat.getAreaId();
            }
        }

        // 增加点菜日志,记录账单
        instanceChangeService.addInstanceChange(instanceInfo.getId(),
                areaId, InstanceBill.OPNUM_ADD, NumberUtils.round(changeNumber * instanceInfo.getNum()), NumberUtils.round(changeNumber
                        * instanceInfo.getAccountNum()), true, opUserId);
    }

    @Override
    public void updateInstanceWithDetail(String instanceId, Double number, Double accountNumber, String makeId,
                                         String makeName, String specId, String taste, boolean isLimit, boolean isGiving, String operatorId, Short isWait) {
        // Null inputs become empty strings before the comparisons below, so an absent make, spec
        // or taste is stored as "" rather than null.
        makeId = StringUtils.trimToEmpty(makeId);
        makeName = StringUtils.trimToEmpty(makeName);
        specId = StringUtils.trimToEmpty(specId);
        taste = StringUtils.trimToEmpty(taste);

        Assert.hasLength(instanceId, "菜目ID不能为空!");
        Assert.notNull(number, "点菜数量不能为空!");
        Assert.notNull(accountNumber, "结账数量不能为空!");

        Instance instance = baseService.get(Instance.class, instanceId);

        // Throws when the dish may not be edited; the rules are inside orderInternalService.
        orderInternalService.assertInstanceCanEdit(instance);

        // The early return needs every field unchanged, the same non-null wait flag, isGiving true
        // and a zero fee, so a call with isGiving false always goes on to save. It then returns
        // when a make id is set, or when the free-text make name is also unchanged.
        if (accountNumber.equals(instance.getAccountNum()) && number.equals(instance.getNum())
                && StringUtils.equals(makeId, instance.getMakeId()) && StringUtils.equals(taste, instance.getTaste())
                && StringUtils.equals(specId, instance.getSpecDetailId())
                && (instance.getIsWait() != null && instance.getIsWait().equals(isWait)
                && isGiving && NumberUtils.isZero(instance.getFee()))) { // 只要改变任何信息都要保存
            if (!StringUtils.isBlank(makeId)) {
                return;
            } else if (StringUtils.equals(makeName, instance.getMakeName())) {
                return;
            }
        }

        // Quantities are applied first, which also adjusts suit children, stock and bill entries.
        updateInstanceNumberByLimit(instance, number, accountNumber, isLimit, operatorId);

        // A new make id is resolved by updateInstanceMake. A free-text make name is stored only
        // when no make id is given and the name differs.
        if (!StringUtils.equals(makeId, instance.getMakeId())) {
            instance.setMakeId(makeId);
            instanceInternalService.updateInstanceMake(instance);
        } else if (StringUtils.isBlank(makeId) && !StringUtils.equals(makeName, instance.getMakeName())) {
            instance.setMakeName(StringUtils.trimToEmpty(makeName));
        }

        // 规格变化时更新规格信息
        if (!StringUtils.equals(specId, instance.getSpecDetailId())) {
            instance.setSpecDetailId(specId);
            instanceInternalService.updateInstanceSpec(instance);
        }

        // The fee is recomputed before the gift zeroing below, which then overwrites it.
        instance.setOpUserId(operatorId);
        instance.setTaste(StringUtils.trimToEmpty(taste));
        instance.updateFee();
        // A null isWait leaves the stored flag unchanged.
        if (isWait != null) {
            instance.setIsWait(isWait);
        }

        // Gifts zero every price field and the fee after updateFee, so the saved record bills
        // nothing.
        if (isGiving) {
            instance.setFee(0.0);
            instance.setRatioFee(0.0);
            instance.setPrice(0.0);
            instance.setOriginalPrice(0.0);
            instance.setMakePrice(0.0);
            instance.setSpecDetailPrice(0.0);
            instance.setMemberPrice(0.0);
        }
        instance.save();
    }

    /**
     * 更新菜目数量，结账数量
     */
    private void updateInstanceNumberByLimit(final Instance instanceInfo, final Double buyNumber, final Double number,
                                             boolean isLimit, final String operator) {
        // Deltas are taken from the stored values before they are overwritten below. Example:
        // account 2 to 3 and buy 2 to 4 give changeNumber 1 and changeBuyNumber 2.
        Double oldNumber = instanceInfo.getAccountNum();
        final Double oldBuyNumber = instanceInfo.getNum();
        final Double changeNumber = number - oldNumber; // 变化结账数量
        final Double changeBuyNumber = buyNumber - oldBuyNumber; // 变化的点菜数量

        // The order must exist; its seat supplies the area for the bill entries.
        Order order = baseService.get(Order.class, instanceInfo.getOrderId());
        String areaId = null;
        if (order.getSeatId() != null) {
            Seat seat = cacheService.getSeatById(order.getSeatId());
            if (seat != null) {
                areaId = seat.getAreaId();
            }
        }
        // 修改套菜的子项
        if (Instance.KIND_SUIT.equals(instanceInfo.getKind()) || Instance.KIND_SELF_SUIT.equals(instanceInfo.getKind())) {
            // Each suit child gets stock and, when it is confirmed, a bill entry for changeNumber
            // times its per-unit quantity. Positive deltas add, negative ones remove, and zero
            // writes nothing. Example: suit 2 to 1 with a child of 1/1 removes 1/1. The account
            // delta scales both child quantities.
            instanceChangeService.processSuitChildInstance(instanceInfo.getId(), areaId, new InstanceCallback() {
                @Override
                public void execute(final Instance childInstance, String areaId) {
                    Short status = childInstance.getStatus();
                    if (Instance.STATUS_NORMAL.equals(childInstance.getStatus())
                            || Instance.KIND_SELF.equals(instanceInfo.getKind())) {// 已经确认的套菜子项修改日志信息
                        // 按套菜数量的变化处理子项费用
                        if (changeNumber > 0) {
                            instanceChangeService.addInstanceChange(childInstance.getId(), areaId,
                                    InstanceBill.OPNUM_EDIT, NumberUtils.round(changeNumber * childInstance.getNum()),
                                    NumberUtils.round(changeNumber * childInstance.getAccountNum()), false, operator);
                        } else if (changeNumber != 0) {
                            instanceChangeService.removeInstanceChange(childInstance.getId(), areaId,
                                    InstanceBill.OPNUM_EDIT, NumberUtils.round(changeNumber * childInstance.getNum()),
                                    NumberUtils.round(changeNumber * childInstance.getAccountNum()), false, operator, null);
                        }
                    }
                    instanceChangeService.processMenuBalance(childInstance.getMenuId(), status, changeNumber
                            * childInstance.getNum(), changeNumber * childInstance.getAccountNum(), isLimit);

                }
            });
        }
        // The new values are stored only after the child callback has run with the old deltas.
        instanceInfo.setAccountNum(number);// 更新结账数量
        instanceInfo.setNum(buyNumber);// 更新点菜数量

        // 处理余量和售空状态
        instanceChangeService.processMenuBalance(instanceInfo.getMenuId(), instanceInfo.getStatus(), changeBuyNumber,
                changeNumber, isLimit);

        // Only confirmed normal or custom dishes get a bill entry; suits rely on their children's
        // entries, and waiting dishes get none. The sign follows the account delta alone, so a
        // change in ordered quantity only, with the account unchanged, writes no entry.
        if ((Instance.KIND_NORMAL.equals(instanceInfo.getKind()) || Instance.KIND_SELF.equals(instanceInfo.getKind()))
                && Instance.STATUS_NORMAL.equals(instanceInfo.getStatus())) {
            if (changeNumber > 0) {
                instanceChangeService.addInstanceChange(instanceInfo.getId(), areaId, InstanceBill.OPNUM_EDIT,
                        changeBuyNumber, changeNumber, false, operator);
            } else if (changeNumber != 0) {
                instanceChangeService.removeInstanceChange(instanceInfo.getId(), areaId, InstanceBill.OPNUM_EDIT,
                        changeBuyNumber, changeNumber, false, operator, null);
            }
        }

    }

    /**
     * 催菜
     *
     * @param instanceIds 菜目ID
     * @param operatorId  操作员
     */
    @Override
    public void urgeInstances(String[] instanceIds, String operatorId) {
        // A null or empty array is a no-op.
        if (instanceIds == null || instanceIds.length == 0) {
            return;
        }

        Instance instanceInfo;

        for (String id : instanceIds) {
            // Each id must exist. Invalid, waiting and cancelled dishes are skipped silently.
            instanceInfo = baseService.get(Instance.class, id);
            // 只有已确认并且没被删除的菜目才能进行催菜
            if (Base.FALSE.equals(instanceInfo.getIsValid())
                    || Instance.STATUS_WAIT_SEND.equals(instanceInfo.getStatus())
                    || Instance.STATUS_CANCEL.equals(instanceInfo.getStatus())) {
                continue;
            }

            // An inactive order throws and stops the loop, while dishes urged earlier in the loop
            // stay saved.
            Order order = orderInternalService.assertOrderActiveById(instanceInfo.getOrderId());

            // 获取子项进行同样的处理，做催菜接口调用
            QueryBuilder queryBuilder = QueryBuilder.newInstance();
            // Children that are not cancelled are re-prioritised too: their wait flag is cleared,
            // each is saved and each gets its own urge bill.
            queryBuilder.eq("PARENTID", instanceInfo.getId());
            queryBuilder.ne("STATUS", Instance.STATUS_CANCEL);

            List<Instance> includeList = baseService.query(Instance.class, queryBuilder);

            if (includeList != null && includeList.size() > 0) {
                for (Instance includeInstance : includeList) {
                    if (Base.TRUE.equals(includeInstance.getIsWait())) {
                        includeInstance.setIsWait(Base.FALSE);
                    }
                    includeInstance.save();

                    savePrintBill(includeInstance, operatorId, order.getAreaId());
                }
            }

            // Clearing isWait releases a dish that was held back; the dish is saved even when the
            // flag was already off.
            if (Base.TRUE.equals(instanceInfo.getIsWait())) {
                instanceInfo.setIsWait(Base.FALSE);
            }
            instanceInfo.save();

            //待取字段需要去掉
            QueryBuilder qb2 = QueryBuilder.newInstance();
            // Pending pickup records for this dish lose their wait flag as well.
            qb2.eq("INSTANCEID", id);
            qb2.eq("ISWAIT", Base.TRUE);
            List<InstanceGetBill> ibs = baseService.query(InstanceGetBill.class, qb2);
            if (ibs != null && !ibs.isEmpty()) {
                for (InstanceGetBill instanceGetBill : ibs) {
                    instanceGetBill.setIsWait(Base.FALSE);
                    instanceGetBill.save();
                }
            }

            // For a suit no urge bill is created here, because savePrintBill skips suits; only its
            // children reach the kitchen.
            savePrintBill(instanceInfo, operatorId, order.getAreaId());

        }
    }

    @Override
    public Instance urgeInstance(String instanceId, String operatorId) {

        // Single-dish form of urgeInstances; returns null for a blank id and, below, for an
        // invalid, waiting or cancelled dish.
        if (StringUtils.isBlank(instanceId)) {
            return null;
        }

        Instance instanceInfo;
        instanceInfo = baseService.get(Instance.class, instanceId);
        // 只有已确认并且没被删除的菜目才能进行催菜
        if (Base.FALSE.equals(instanceInfo.getIsValid()) || Instance.STATUS_WAIT_SEND.equals(instanceInfo.getStatus())
                || Instance.STATUS_CANCEL.equals(instanceInfo.getStatus())) {
            return null;
        }

        // Throws when the order is no longer active, before anything is changed.
        Order order = orderInternalService.assertOrderActiveById(instanceInfo.getOrderId());

        // 获取子项进行同样的处理，做催菜接口调用
        QueryBuilder queryBuilder = QueryBuilder.newInstance();
        queryBuilder.eq("PARENTID", instanceInfo.getId());
        queryBuilder.ne("STATUS", Instance.STATUS_CANCEL);

        List<Instance> includeList = baseService.query(Instance.class, queryBuilder);

        if (includeList != null && includeList.size() > 0) {
            for (Instance includeInstance : includeList) {
                if (Base.TRUE.equals(includeInstance.getIsWait())) {
                    includeInstance.setIsWait(Base.FALSE);
                }
                includeInstance.save();

                savePrintBill(includeInstance, operatorId, order.getAreaId());
            }
        }

        if (Base.TRUE.equals(instanceInfo.getIsWait())) {
            instanceInfo.setIsWait(Base.FALSE);
        }
        instanceInfo.save();

        //待取字段需要去掉
        QueryBuilder qb2 = QueryBuilder.newInstance();
        qb2.eq("INSTANCEID", instanceId);
        qb2.eq("ISWAIT", Base.TRUE);
        List<InstanceGetBill> ibs = baseService.query(InstanceGetBill.class, qb2);
        if (ibs != null && !ibs.isEmpty()) {
            for (InstanceGetBill instanceGetBill : ibs) {
                instanceGetBill.setIsWait(Base.FALSE);
                instanceGetBill.save();
            }
        }

        savePrintBill(instanceInfo, operatorId, order.getAreaId());
        // Returns the saved record with its wait flag cleared.
        return instanceInfo;
    }

    private void savePrintBill(Instance instance, String operatorId, String areaId) {
        // Suits are never sent to the kitchen themselves, only their children.
        if (instance.isSuit()) {
            return;
        }

        PrintBill info = new PrintBill();
        info.setAction(PrintBill.INSTANCE_URGENCY);
        info.setInstanceId(instance.getId());
        // Absolute values are used, so negative quantities print as positive.
        info.setAccountNumber(Math.abs(instance.getAccountNum()));
        info.setOrderId(instance.getOrderId());
        info.setBuyNumber(Math.abs(instance.getNum()));
        // The urge record is saved first, then handed to the kitchen message with the order's area
        // id.
        info.save();

        // 添加直接打印菜单的账单
        instanceChangeService.addKitchenMessage(info, instance, areaId);
    }

    @Override
    public void editInstancePrice(String instanceId, Double newPrice, String memo, String operatorId) {
        Assert.hasLength(instanceId, "菜品ID不能为空!");
        Instance instance = baseService.get(Instance.class, instanceId);

        // A price difference within NumberUtils tolerance is treated as unchanged. A cancelled
        // dish is ignored silently rather than rejected.
        if (NumberUtils.isZero(instance.getPrice() - newPrice)) {// 价格没有变化，不处理
            return;
        }

        // 已经退菜的不能处理
        if (Instance.STATUS_CANCEL.equals(instance.getStatus())) {
            return;
        }

        // 普通菜和套菜需要判断是否允许改价
        if (Instance.KIND_NORMAL.equals(instance.getKind()) || Instance.KIND_SUIT.equals(instance.getKind())) {
            Menu menu = cacheService.getMenuById(instance.getMenuId());
            if (menu != null && Base.FALSE.equals(menu.getIsChangePrice())) {
                throw new BizValidateException(String.format("\"%s\"不允许修改单价,\n本次操作失败!", menu.getName()));
            }
        }

        // The old price is kept for the operation log written after the save.
        Double oldPrice = instance.getPrice();

        instance.setOpUserId(operatorId);
        instance.setPrice(newPrice);
        instance.setMemo(memo);
        // The fee is recomputed from the new price before saving.
        instance.updateFee();
        instance.save();

        logDAO.addOpLog(OpInfo.ACTION_INSTANCE_EDIT_PRICE, instanceId, FormatUtil.format(oldPrice),
                FormatUtil.format(newPrice), null, null, operatorId);

    }

    /**
     * 是否能够修改菜品价格
     *
     * @param instanceId
     * @return
     */
    @Override
    public boolean isCanEditPrice(String instanceId) {
        // Applies the same rules as editInstancePrice without changing anything: false for
        // cancelled dishes or menus marked not repriceable, true otherwise.
        Assert.hasLength(instanceId, "菜品ID不能为空!");
        Instance instance = baseService.get(Instance.class, instanceId);
        if (Instance.STATUS_CANCEL.equals(instance.getStatus())) {// 已经退菜
            return false;
        }
        // 普通菜和套菜需要判断是否允许改价
        if (Instance.KIND_NORMAL.equals(instance.getKind()) || Instance.KIND_SUIT.equals(instance.getKind())) {
            Menu menu = cacheService.getMenuById(instance.getMenuId());
            if (menu != null && Base.FALSE.equals(menu.getIsChangePrice())) {// 不允许修改价格
                return false;
            }
        }

        return true;
    }

    /**
     * 添加自定义点菜
     *
     * @param orderId       所属订单ID
     * @param name          菜名
     * @param buyNum        点菜数量
     * @param buyUnit       点菜单位
     * @param accountNum    结账数量
     * @param accountUnit   结账单位
     * @param price         单价
     * @param isRatio       是否参加打折
     * @param kindMenuId    所属类ID
     * @param taste         口味
     * @param memo          备注
     * @param producePlanId 生产方案ID
     * @param workerId      服务员ID
     * @param operatorId    操作员
     * @return Instance 菜目数据
     */
    @Override
    public Instance addSelfInstance(String orderId, String name, Double buyNum, String buyUnit, Double accountNum,
                                    String accountUnit, Double price, Short isRatio, String kindMenuId, String taste, String memo,
                                    String producePlanId, String workerId, String operatorId) {

        // 处理null值
        orderId = StringUtils.trimToNull(orderId);
        // trimToNull turns blank text into null, so whitespace-only names and units fail the
        // assertions below.
        name = StringUtils.trimToNull(name);
        buyUnit = StringUtils.trimToNull(buyUnit);
        accountUnit = StringUtils.trimToNull(accountUnit);
        taste = StringUtils.trimToNull(taste);
        memo = StringUtils.trimToNull(memo);

        Assert.hasLength(orderId, "订单ID不能为空");
        Assert.hasLength(name, "菜名不能为空");

        Assert.notNull(buyNum, "点菜数量不能为空");
        Assert.hasLength(buyUnit, "点菜单位不能为空");
        // The ordered quantity must be strictly positive.
        Assert.isTrue(buyNum > 0, "点菜数量不能小于0");

        // 结账单位不为空时需要校验结账数量
        if (StringUtils.isNotBlank(accountUnit)) {
            // The account quantity is checked only when an account unit is given; without one the
            // account quantity argument is ignored and the ordered quantity is used.
            Assert.notNull(accountNum, "结账数量不能为空");
            Assert.isTrue(accountNum >= 0, "结账数量不能小于0");
        }

        Order order = baseService.get(Order.class, orderId);
        // Throws when the order's service is no longer active; the order must exist.
        orderInternalService.assertServiceActive(order);

        Instance instance = new Instance();
        // 初始化默认对象
        instance.initDefault();
        // 标识为自定义菜
        instance.setOrderId(orderId);
        instance.setStatus(Instance.STATUS_WAIT_SEND);
        instance.setIsWait(Base.FALSE);
        instance.setKind(Instance.KIND_SELF);
        // Custom dishes share the fixed menu id and, without a category, the fixed category id.
        instance.setMenuId(SELF_MENU_ID);
        instance.setKindMenuId(kindMenuId);
        if (StringUtils.isBlank(kindMenuId)) {
            instance.setKindMenuId(SELF_KIND_MENU_ID);
        }
        instance.setIsRatio(isRatio);
        instance.setName(name); // 名称
        instance.setNum(buyNum);
        instance.setUnit(buyUnit);
        //结账数字和结账单位
        if (StringUtils.isBlank(accountUnit)) {
            instance.setAccountNum(buyNum);
        } else {
            instance.setAccountNum(accountNum);
            instance.setAccountUnit(accountUnit);
        }
        //价格
        instance.setOriginalPrice(price);
        instance.setPrice(price);
        instance.setMemberPrice(price);
        //口味
        instance.setTaste(StringUtils.trimToNull(taste));
        instance.setMemo(memo);
        //预计生产计划
        instance.setProdPlanId(producePlanId);

        //服务员
        if (StringUtils.isBlank(workerId)) {
            instance.setWorkerId(order.getWorkerId());
        } else {
            instance.setWorkerId(workerId);
        }

        // The discount is applied before updateFee so the fee reflects it. The dish is saved as
        // waiting, with no merge and no stock update.
        orderInternalService.agioInstanceInfo(instance, order);
        instance.updateFee();
        instance.setOpUserId(operatorId);
        instance.save();
        return instance;
    }

    /**
     * 修改自定义点菜
     *
     * @param instanceId    要修改的菜品ID
     * @param name          菜名
     * @param buyNum        点菜数量
     * @param buyUnit       点菜单位
     * @param accountNum    结账数量
     * @param accountUnit   结账单位
     * @param price         价格
     * @param isRatio       是否打折
     * @param kindMenuId    所属分类
     * @param taste         口味
     * @param memo          备注
     * @param producePlanId 预计生产计划
     * @param lastVer       最后修改版本号
     * @param workerId      服务员ID
     * @param operatorId    操作员
     * @return Instance
     */
    @Override
    public Instance updateSelfInstance(String instanceId, String name, Double buyNum, String buyUnit, Double accountNum,
                                       String accountUnit, Double price, Short isRatio, String kindMenuId, String taste, String memo,
                                       String producePlanId, Integer lastVer, String workerId, String operatorId) {

        // 处理null值
        instanceId = StringUtils.trimToNull(instanceId);
        name = StringUtils.trimToNull(name);
        buyUnit = StringUtils.trimToNull(buyUnit);
        accountUnit = StringUtils.trimToNull(accountUnit);
        taste = StringUtils.trimToNull(taste);
        memo = StringUtils.trimToNull(memo);

        Assert.hasLength(instanceId, "要修改的菜品ID不能为空");
        Assert.hasLength(name, "菜名不能为空");
        Assert.notNull(buyNum, "点菜数量不能为空");
        Assert.hasLength(buyUnit, "点菜单位不能为空");
        // Validation matches addSelfInstance.
        Assert.isTrue(buyNum > 0.0D, "点菜数量不能小于0");
        if (StringUtils.isNotBlank(accountUnit)) {
            Assert.notNull(accountNum, "结账数量不能为空");
            Assert.isTrue(accountNum >= 0.0D, "结账数量不能小于0");
        }

        Instance instance = baseService.get(Instance.class, instanceId);
        Order order = baseService.get(Order.class, instance.getOrderId());
        orderInternalService.assertServiceActive(order);

        // Both checks run before the version comparison, so an inactive order or an uneditable
        // dish is reported first.
        orderInternalService.assertInstanceCanEdit(instance);

        // 版本号不一致说明已被他人修改
        if (!instance.getLastVer().equals(lastVer)) {
            // Optimistic locking: a caller holding a stale version, or passing null, is rejected.
            throw new BizValidateException("您要修改的自定义菜已经被其它人修改过了，请重新进入本操作!");
        }
        instance.setName(name);
        instance.setNum(buyNum);
        instance.setUnit(buyUnit);
        //结账数字和结账单位
        if (StringUtils.isBlank(accountUnit)) {
            // Without an account unit the account quantity follows the ordered quantity and the
            // unit is cleared.
            instance.setAccountNum(buyNum);
            instance.setAccountUnit(null);
        } else {
            instance.setAccountNum(accountNum);
            instance.setAccountUnit(accountUnit);
        }
        instance.setIsRatio(isRatio);
        instance.setPrice(price);
        instance.setMemberPrice(price);
        instance.setOriginalPrice(price);
        // The discount is reapplied from the new price before the fee is recomputed.
        orderInternalService.agioInstanceInfo(instance, order);
        instance.updateFee();
        instance.setTaste(StringUtils.trimToNull(taste));
        instance.setMemo(memo);
        instance.setKindMenuId(kindMenuId);
        if (StringUtils.isBlank(kindMenuId)) {
            instance.setKindMenuId(SELF_KIND_MENU_ID);
        }
        instance.setProdPlanId(producePlanId);

        //服务员
        if (StringUtils.isBlank(workerId)) {
            instance.setWorkerId(order.getWorkerId());
        } else {
            instance.setWorkerId(workerId);
        }

        instance.setOpUserId(operatorId);
        // Saved with no bill entry or stock change, even when the dish was already confirmed.
        instance.save();
        return instance;
    }


}
