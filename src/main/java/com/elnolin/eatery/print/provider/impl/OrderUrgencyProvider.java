/*
 * Fills an OrderUrgencyVO: the parent populates the order data, then the order's people count is
 * added when it has one.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.eatery.print.provider.IOrderUrgencyPrintDataProvider;
import com.elnolin.eatery.print.vo.OrderUrgencyVO;
import com.elnolin.eatery.print.vo.PrintVO;

public class OrderUrgencyProvider extends AbstractInstanceProvider<OrderUrgencyVO>
        implements IOrderUrgencyPrintDataProvider {

    @Override
    protected final void populate(OrderUrgencyVO vo) {
        OrderUrgencyVO vo1 = (OrderUrgencyVO) vo;
        OrderUrgencyProvider dp = this;
        super.populate(vo1);

        // getOrder() must not be null; without a people count the VO's value is left untouched.
        if(dp.getOrder().getPeopleCount()!=null){
            vo1.setPeopleCount(dp.getOrder().getPeopleCount());
        }
    }

}
