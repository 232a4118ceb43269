/*
 * Fills an OrderCombineVO after the parent has filled the order data, adding the target area and
 * seat names, the people count and the code of the old order. The target area, target seat and old
 * order come in through setters before populate and may each be null.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.eatery.print.provider.IOrderCombinePrintDataProvider;
import com.elnolin.eatery.print.vo.OrderCombineVO;
import com.elnolin.eatery.print.vo.PrintVO;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;

public class OrderCombineProvider extends AbstractInstanceProvider<OrderCombineVO>
        implements IOrderCombinePrintDataProvider {

    private Area                         targetArea;

    private Seat                         targetSeat;

    private Order                        oldOrder;

    @Override
    public void setTargetArea(Area targetArea) {
        this.targetArea = targetArea;
    }

    @Override
    public void setTargetSeat(Seat targetSeat) {
        this.targetSeat = targetSeat;
    }

    @Override
    public void setOldOrder(Order oldOrder) {
        this.oldOrder = oldOrder;
    }

    public Order getOldOrder() {
        return oldOrder;
    }

    @Override
    protected final void populate(OrderCombineVO vo) {
        OrderCombineVO vo1 = (OrderCombineVO) vo;
        OrderCombineProvider dp = this;
        super.populate(vo1);
        // Each name is read only when its object was set, so an unset target yields null instead
        // of an exception.
        vo1.setTargetArea(dp.targetArea != null ? dp.targetArea.getName()
                : null);
        vo1.setTargetSeat(dp.targetSeat != null ? dp.targetSeat.getName()
                : null);
        // getOrder() must not be null; the people count is copied only when present and otherwise
        // left as the VO had it.
        if (dp.getOrder().getPeopleCount() != null) {
            vo1.setPeopleCount(dp.getOrder().getPeopleCount());
        }
        // Without an old order the code becomes an empty string, so the old-code field is never
        // left null.
        if (dp.getOldOrder() != null) {
            vo1.setOldCode(String.valueOf(dp.getOldOrder().getCode()));
        } else {
            vo1.setOldCode("");
        }
    }

}
