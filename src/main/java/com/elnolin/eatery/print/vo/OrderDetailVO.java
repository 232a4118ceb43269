/*
 * Data for printing an order's details: its orders and a service bill. Reading the service bill
 * also resets the bill's final amount to the sum of the fees of every line in every order. This
 * happens only when orders are set and the runtime class is exactly OrderDetailVO; subclasses get
 * the bill unchanged.
 */
package com.elnolin.eatery.print.vo;

import com.elnolin.eatery.vo.ServiceBillVO;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderDetailVO extends ShopPrintVO implements Serializable {

    private static final long serialVersionUID = -8410700738364176L;

    private ServiceBillVO serviceBill;

    private OrderVO[] orders;

    /**
     * @param serviceBill the serviceBill to set
     */
    public void setServiceBill(ServiceBillVO serviceBill) {
        this.serviceBill = serviceBill;
    }

    /**
     * @return the serviceBill
     */
    public ServiceBillVO getServiceBill() {

        // The exact class check means subclasses skip the recalculation.
        if(orders!=null&&OrderDetailVO.class==this.getClass()){

            BigDecimal total=BigDecimal.ZERO;
            for(OrderVO orderVO:orders){
                InstanceVO[] instances=orderVO.getInstances();
                if(instances!=null){
                    for(InstanceVO instanceVO:instances){
                        // getFee already rounds each line to two decimals and returns 0 for null.
                        // Fees 12.345 and 7.2 become 12.35 + 7.20 = 19.55.
                        total=total.add(BigDecimal.valueOf(instanceVO.getFee() != null ?instanceVO.getFee():0));
                    }
                }
            }
            BigDecimal b=total;
            double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // Each call changes the shared service bill, which must be non-null whenever orders
            // are set.
            serviceBill.setFinalAmount(f1);
        }
        return serviceBill;
    }

    /**
     * @param orders the orders to set
     */
    public void setOrders(OrderVO[] orders) {
        this.orders = orders;
    }

    /**
     * @return the orders
     */
    public OrderVO[] getOrders() {
        return orders;
    }

}
