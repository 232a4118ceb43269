/*
 * Fills an OrderChangeSeatVO after the parent has filled the order data, adding the names of the
 * target area and target seat and the order's people count. The target area and seat come in
 * through the setters beforehand and may be left null.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.eatery.print.provider.IOrderChangeSeatPrintDataProvider;
import com.elnolin.eatery.print.vo.OrderChangeSeatVO;
import com.elnolin.eatery.print.vo.PrintVO;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;

public class OrderChangeSeatProvider extends AbstractInstanceProvider<OrderChangeSeatVO>
        implements IOrderChangeSeatPrintDataProvider {

    private Area                         targetArea;

    private Seat                         targetSeat;

    @Override
    public void setTargetArea(Area targetArea) {
        this.targetArea = targetArea;
    }

    @Override
    public void setTargetSeat(Seat targetSeat) {
        this.targetSeat = targetSeat;
    }

    @Override
    protected final void populate(OrderChangeSeatVO vo) {
        OrderChangeSeatVO vo1 = (OrderChangeSeatVO) vo;
        OrderChangeSeatProvider dp = this;
        super.populate(vo1);
        // A missing target area or seat gives a null name rather than an error; only the name is
        // copied, never the object.
        vo1.setTargetArea(dp.targetArea != null ? dp.targetArea.getName()
                : null);
        vo1.setTargetSeat(dp.targetSeat != null ? dp.targetSeat.getName()
                : null);
        // getOrder() must not be null here; when the order has no people count, the VO's people
        // count is left untouched.
        if(dp.getOrder().getPeopleCount()!=null){
            vo1.setPeopleCount(dp.getOrder().getPeopleCount());
        }
    }

}
