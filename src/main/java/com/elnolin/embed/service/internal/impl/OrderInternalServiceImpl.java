/*
 * Checks and updates order data for the order service. Guard methods throw BizException when an
 * order or a dish line is in a state that forbids the requested operation. Helper methods fill a
 * line's discount ratio and production point, fold a new line into an existing matching line, and
 * keep each seat's people and order counts. Reads go through the injected IBaseService (get,
 * query, count), and writes go through each entity's own save. configService is consulted only
 * when deciding whether merging is enabled.
 */
package com.elnolin.embed.service.internal.impl;

import android.util.Log;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.SeatStatus;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.constants.SystemConstants;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.exception.BizValidateException;
import com.elnolin.eatery.server.vo.MergeResult;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.internal.IConfigService;
import com.elnolin.embed.service.internal.IOrderInternalService;
import com.elnolin.embed.util.NumberUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 订单内部服务接口实现类
 *
 */
public class OrderInternalServiceImpl implements IOrderInternalService {

    private IBaseService baseService;
    private IConfigService configService;

    /**
     * Both dependencies are stored without null checks, so callers must supply both.
     */
    public OrderInternalServiceImpl(IBaseService baseService, IConfigService configService) {
        this.baseService = baseService;
        this.configService = configService;
    }

    /**
     * Passes only when the line's status equals STATUS_WAIT_SEND and its isValid flag is not
     * Base.FALSE. A line in any other status fails the first check, so that message is the one a
     * caller sees.
     */
    @Override
    public void assertInstanceCanEdit(final Instance instanceInfo) {
        if (!Instance.STATUS_WAIT_SEND
                .equals(instanceInfo.getStatus())) {
            throw new BizException("您要修改的菜目不是待确认状态,不能修改!");
        } else if (Instance.STATUS_CANCEL.equals(instanceInfo.getStatus())) {
            throw new BizException("您要修改的菜目已经作退菜处理,不能修改!");
        } else if (Base.FALSE.equals(instanceInfo.getIsValid())) {
            throw new BizException("您要修改的菜目已经删除,不能修改!");
        }
    }

    /**
     * Checks run in a fixed order: missing order, then deleted or cancelled, then merged, then
     * settled, and the first match decides the message. For a merged order the order's memo is
     * appended to the message text.
     */
    @Override
    public void assertServiceActive(final Order order) {
        if (order == null) {
            throw new BizException("订单不存在!");
        }
        if (Base.FALSE.equals(order.getIsValid())
                || Order.STATUS_CANCEL.equals(order.getStatus())) {
            throw new BizException("当前订单已经被撤消,不能执行相关操作!");
        } else if (Order.STATUS_MERGE.equals(order.getStatus())) {
            throw new BizException(new StringBuilder("当前订单已经合并至其它订单,不能执行相关操作!")
                    .append(order.getMemo()).toString());
        } else if (Order.STATUS_END.equals(order.getStatus())) {
            throw new BizException("当前订单已经结账,不能执行相关操作!");
        }
    }

    /**
     * Loads by id and applies assertServiceActive, so an unknown id throws the "order does not
     * exist" error instead of returning null.
     */
    @Override
    public Order assertOrderActiveById(final String orderId) {
        final Order order = baseService.get(Order.class, orderId);
        assertServiceActive(order);
        return order;
    }

    /**
     * The ratio comes from the order's TotalPay only when the line is flagged ratio-eligible, the
     * order has a non-blank totalpayId, and that TotalPay is full-ratio with a non-null ratio.
     * Every other path sets SystemConstants.DEFAULT_AGIO_RATE, and the TotalPay is fetched only
     * after the id check passes.
     */
    @Override
    public void agioInstanceInfo(final Instance instance, final Order order) {
        if (Base.TRUE.equals(instance.getIsRatio())
                && StringUtils.isNotBlank(order.getTotalpayId())) {
            final TotalPay totalPayInfo = baseService.get(TotalPay.class,
                    order.getTotalpayId());
            if (Base.TRUE.equals(totalPayInfo.getIsFullRatio())
                    && totalPayInfo.getRatio() != null) {
                instance.setRatio(totalPayInfo.getRatio());
            } else {
                instance.setRatio(SystemConstants.DEFAULT_AGIO_RATE);
            }
        } else {
            instance.setRatio(SystemConstants.DEFAULT_AGIO_RATE);
        }
    }

    /**
     * Looks up valid MenuProducePlan rows whose MENUORKINDID equals menuId and copies the plan id
     * onto the line. When there is no match, the plan id is cleared to null.
     */
    @Override
    public void processMenuProductPoint(final String menuId,
                                        final Instance instance) {
        final QueryBuilder queryBuilder = QueryBuilder.newInstance();
        queryBuilder.eq("ISVALID", Base.TRUE);
        queryBuilder.eq("MENUORKINDID", menuId);
        final List<MenuProducePlan> menuProdPlans = baseService.query(
                MenuProducePlan.class, queryBuilder);
        if (menuProdPlans == null || menuProdPlans.isEmpty()) {
            instance.setProdPlanId(null);
        } else {
            // Several matches are logged under the CashDesk tag but not rejected, and the first
            // element in the query's returned order is used.
            if (menuProdPlans.size() > 1) {
                Log.e("CashDesk",
                        new StringBuilder(
                                "发现菜肴关联出品点出现多于1条的情况,表MenuProdPlan,菜肴id为:")
                                .append(menuId).toString());
            }
            final MenuProducePlan menuProdPlan = menuProdPlans.iterator()
                    .next();
            instance.setProdPlanId(menuProdPlan.getProdPlanId());
        }
    }

    /**
     * Searches the same order for another normal-kind line with a different id and identical menu,
     * parent, booking, making id and name, taste, spec, price, wait flag and the given status. The
     * first candidate whose memo is blank or equals the new line's memo absorbs the quantities and
     * is saved. The result then holds true and that line's id, otherwise false and null. The new
     * line itself is not saved here; only its memo changes.
     */
    @Override
    public MergeResult mergeInstance(final Instance instance, Double num,
                                     final Double accountNum, final Short status) {
        boolean isMergeInstance = Instance.STATUS_WAIT_SEND.equals(status) ? configService
                .getConfigBoolean("MERGE_INSTANCE", true)
                : configService.getConfigBoolean(
                "MERGE_INSTANCE", true);

        // With merging turned off in config (default true), no query is made.
        if (!isMergeInstance) {
            return new MergeResult(false, null);
        }
        final QueryBuilder queryBuilder = QueryBuilder.newInstance();
        queryBuilder.eq("ORDERID",
                instance.getOrderId());
        queryBuilder.eq("MENUID", instance.getMenuId());
        queryBuilder.eq("PARENTID",
                instance.getParentId());
        queryBuilder.eq("BOOKMENUID",
                instance.getBookMenuId());
        // Null optional fields are matched with isNull, so a line without a making id only merges
        // with lines that also lack one.
        if (instance.getMakeId() == null) {
            queryBuilder.isNull("MAKEID");
        } else {
            queryBuilder.eq("MAKEID",
                    instance.getMakeId());
        }
        if (instance.getMakeName() == null) {
            queryBuilder.isNull("MAKENAME");
        } else {
            queryBuilder.eq("MAKENAME",
                    instance.getMakeName());
        }
        if (instance.getTaste() == null) {
            queryBuilder.isNull("TASTE");
        } else {
            queryBuilder.eq("TASTE",
                    instance.getTaste());
        }
        queryBuilder.eq("SPECDETAILID",
                instance.getSpecDetailId());
        queryBuilder.eq("KIND", Instance.KIND_NORMAL);
        queryBuilder.eq("PRICE", instance.getPrice());
        queryBuilder.eq("STATUS", status);
        queryBuilder.eq("ISWAIT", instance.getIsWait());
        // Excluding the line's own id keeps an already stored line from matching itself.
        queryBuilder.ne("ID", instance.getId());
        if (instance.getParentId() == null) {
            queryBuilder.isNull("PARENTID");
        } else {
            queryBuilder.eq("PARENTID",
                    instance.getParentId());
        }
        final List<Instance> instanceInfoList = baseService.query(
                Instance.class, queryBuilder);
        final String memo = instance.getMemo();
        if (instanceInfoList != null && !instanceInfoList.isEmpty()) {
            for (final Instance instanceInfo : instanceInfoList) {
                // Example: accountNum 2 on a candidate holding 3 gives 5; a null on either side
                // counts as 0.
                instanceInfo
                        .setAccountNum(NumberUtils.nullToZero(accountNum)
                                + NumberUtils
                                .nullToZero(instanceInfo.getAccountNum()));
                // A null num falls back to accountNum, so a caller may pass only the billing
                // quantity and have it used as the ordered quantity too.
                num = num == null ? accountNum : num;
                // 已有菜目无备注，或备注与新菜目相同时才合并
                if (StringUtils.isBlank(instanceInfo.getMemo())
                        || instanceInfo.getMemo().equals(memo)) {
                    instanceInfo.setNum(NumberUtils.nullToZero(num)
                            + NumberUtils.nullToZero(instanceInfo.getNum()));
                    // updateFee runs after the new quantity is set, so it sees the merged count.
                    instanceInfo.updateFee();
                    if (StringUtils.isNotBlank(instanceInfo.getMemo())) {
                        if (StringUtils.isBlank(memo)) {
                            instanceInfo.setMemo(new StringBuilder(
                                    instanceInfo.getMemo()).append(";")
                                    .append(memo).toString());
                        }
                    } else {
                        if (StringUtils.isNotBlank(memo)) {
                            instanceInfo.setMemo(memo);
                        }
                    }

                    // The new line's memo becomes empty when it had none. Otherwise it becomes its
                    // old memo followed by ";已合并至:" and the absorbing line's id.
                    instance.setMemo(StringUtils.isBlank(memo) ? ""
                            : new StringBuilder(memo).append(";已合并至:")
                            .append(instanceInfo.getId()).toString());
                    // Returns on the first merge, so at most one existing line is changed even
                    // when several match.
                    instanceInfo.save();
                    return new MergeResult(true, instanceInfo.getId());
                }
            }
        }
        // Reached when no candidate exists or none has a compatible memo.
        return new MergeResult(false, null);
    }

    /**
     * Counts Pay rows attached to the order's TotalPay whose KINDPAYID is anything other than "1".
     * A single such row is enough to throw BizValidateException naming the order code.
     */
    @Override
    public void assertOrderNotPay(final String orderId) {
        final Order order = baseService.get(Order.class, orderId);
        final QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("TOTALPAYID", order.getTotalpayId());
        qb.ne("KINDPAYID", "1");
        final int count = baseService.count(Pay.class, qb);
        if (count > 0) {
            throw new BizValidateException(new StringBuilder("订单[")
                    .append(order.getCode()).append("]有付款信息，不能进行该操作！")
                    .toString());
        }
    }

    /**
     * peopleCount and orderNum are deltas added to the seat's stored counts; a blank seatId does
     * nothing.
     */
    @Override
    public void seatStatusChange(final String seatId,
                                 final Integer peopleCount, final Integer orderNum,
                                 final boolean isChangeSeat) {
        // When both deltas are zero, the seat is untouched and no record is created or saved.
        if (peopleCount == 0 && orderNum == 0) {
            return;
        }
        if (StringUtils.isNotBlank(seatId)) {
            int pc = 0;
            int num = 0;
            SeatStatus seatStatus = baseService.get(SeatStatus.class, seatId);
            if (seatStatus != null) {
                // Example: a stored 4 people plus a delta of -6 gives -2, which resetSeatStatus
                // raises to 0.
                pc = seatStatus.getPeopleCount() + peopleCount;
                num = seatStatus.getOrderNum() + orderNum;
                resetSeatStatus(seatStatus, pc, num, isChangeSeat);
                seatStatus.save();
            } else {
                // A seat without a stored record starts from the people delta and an order count
                // of 1, whatever orderNum was passed. It also gets version 1 and creation and
                // operation times set to now.
                pc = peopleCount;
                num = 1;
                seatStatus = new SeatStatus();
                seatStatus.setId(seatId);
                resetSeatStatus(seatStatus, pc, num, isChangeSeat);
                seatStatus.setCreateTime(System.currentTimeMillis());
                seatStatus.setOpTime(System.currentTimeMillis());
                seatStatus.setLastVer(1);
                seatStatus.setIsValid(Base.TRUE);
                seatStatus.save();
            }

        }

    }

    /**
     * 当改变座位的方法,真正影响到座位
     */
    private void resetSeatStatus(final SeatStatus seatStatus, int pc,
                                 int orderNum, final boolean isChangeSeat) {
        // Negative totals produced by subtracting deltas are clamped to 0 before being stored.
        if (pc < 0) {
            pc = 0;
        }
        if (orderNum < 0) {
            orderNum = 0;
        }
        seatStatus.setPeopleCount(pc);
        seatStatus.setOrderNum(orderNum);
        // Status is 2 while any order remains. With no orders it is 1 when the call comes from a
        // seat change or the platform's auto-clear flag is on, and 3 otherwise.
        if (orderNum > 0) {
            seatStatus.setStatus((short) 2);
        } else if (isChangeSeat) {
            seatStatus.setStatus((short) 1);
        } else if (Platform.getIsAutoClear()) {
            seatStatus.setStatus((short) 1);
        } else {
            seatStatus.setStatus((short) 3);
        }
    }
}
