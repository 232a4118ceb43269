package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;
import java.util.List;

/**
 * 等待队列<br>
 * 包含总数和列表
 *
 */
public class KitchenWaitOrders implements IKeepClassMember, Serializable {

    private static final long serialVersionUID = 1L;

    public KitchenWaitOrders() {
    }

    /**
     * count is stored apart from the list and never checked against its size; the list is kept by
     * reference.
     */
    public KitchenWaitOrders(int count, List<OrderKitchen> orderKitchens) {
        this.count = count;
        this.orderKitchens = orderKitchens;
    }

    /**
     * 总数量
     */
    private int count;

    /**
     * 点菜列表
     */
    private List<OrderKitchen> orderKitchens;

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param count the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @return the orderKitchens
     */
    public List<OrderKitchen> getOrderKitchens() {
        // Returns the same list instance, so changes made by callers write through.
        return orderKitchens;
    }

    /**
     * @param orderKitchens the orderKitchens to set
     */
    public void setOrderKitchens(List<OrderKitchen> orderKitchens) {
        this.orderKitchens = orderKitchens;
    }

}
