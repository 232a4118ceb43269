/*
 * Carries an array of order views and a service bill for an order-detail print and hands both to
 * an OrderDetailVO once the parent populate has run. It also stores its own area, seat and waiter
 * in area2, seat2 and waiter2 and answers getArea, getSeat and getWaiter from these fields.
 * Anything the parent reads through those getters during super.populate therefore sees the values
 * set here.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.eatery.print.provider.IOrderDetailPrintDataProvider;
import com.elnolin.eatery.print.vo.OrderDetailVO;
import com.elnolin.eatery.print.vo.OrderVO;
import com.elnolin.eatery.print.vo.ShopPrintVO;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.vo.ServiceBillVO;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;

public class OrderDetailProvider extends AbstractShopPrintDataProvider<OrderDetailVO>
        implements IOrderDetailPrintDataProvider {

    private OrderVO[]                    orders;

    private ServiceBillVO                serviceBill;

    /**
     * Area, seat and waiter are only stored; populate copies none of them itself, so they reach
     * the VO only through whatever reads the getters.
     */
    private Area                         area2;

    private Seat                         seat2;

    private User                         waiter2;

    @Override
    public void setServiceBill(ServiceBillVO serviceBill) {
        this.serviceBill = serviceBill;
    }

    public ServiceBillVO getServiceBill() {
        return serviceBill;
    }

    @Override
    public void setOrders(OrderVO[] orders) {
        this.orders = orders;
    }

    public OrderVO[] getOrders() {
        return orders;
    }

    @Override
    public Area getArea() {
        return area2;
    }

    @Override
    public Seat getSeat() {
        return seat2;
    }

    @Override
    public User getWaiter() {
        return waiter2;
    }

    @Override
    public void setArea(Area area) {
        this.area2 = area;
    }

    @Override
    public void setSeat(Seat seat) {
        this.seat2 = seat;
    }

    @Override
    public void setWaiter(User waiter) {
        this.waiter2 = waiter;
    }

    @Override
    protected final void populate(OrderDetailVO vo) {
        OrderDetailVO vo1 = (OrderDetailVO) vo;
        OrderDetailProvider dp = this;
        // The parent runs first so the shared shop data is in place before the orders and service
        // bill are added.
        super.populate(vo1);

        // Either value is null if its setter was never called; both are passed on as set.
        vo1.setOrders(dp.orders);
        vo1.setServiceBill(dp.serviceBill);
    }

}
