/*
 * Puts an OrderVO into the print template under the key "order". doWrite is reached only through
 * the base class's write, after it has added the shared title, shop, shop detail and print user
 * entries.
 */
package com.elnolin.embed.service.print.provider;

import com.elnolin.embed.print.template.PrintBuilder;
import com.elnolin.embed.service.print.vo.OrderVO;

/**
 * 订单打印提供者
 *
 */
public class OrderPrintDataProvider extends AbstractPrintDataProvider {

    private static final long serialVersionUID = 1L;

    /**
     * 订单VO
     */
    private OrderVO orderVO;

    /**
     * 无参构造器
     */
    public OrderPrintDataProvider() {
    }

    /**
     * 含参构造器
     *
     * @param orderVO 订单VO
     */
    public OrderPrintDataProvider(OrderVO orderVO) {
        this.orderVO = orderVO;
    }

    /**
     * @return the orderVO
     */
    public OrderVO getOrderVO() {
        return orderVO;
    }

    /**
     * @param orderVO the orderVO to set
     */
    public void setOrderVO(OrderVO orderVO) {
        this.orderVO = orderVO;
    }

    @Override
    void doWrite(PrintBuilder printBuilder) {
        printBuilder.put("order", orderVO);
    }

}
