/*
 * Menu display object that adds a single changePrice value to the inherited menu fields and,
 * through IChangeObject, reports itself as changed on every check.
 */
package com.elnolin.eatery.view.bo;

import com.elnolin.bo.IChangeObject;
import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.view.bo.base.BaseShowMenuVO;

/**
 * 展示中餐的信息，包括套餐的组成
 */
public class ShowMenuVO extends BaseShowMenuVO implements IChangeObject,
        IKeepClassMember {

    private static final long serialVersionUID = 1L;

    /**
     * 当价格类型属于菜品或时价时表示为菜品的价格；
     * 当价格类型属于套餐和时价套餐时表示当前选中的规格的套餐价格<br>
     * 时价类型时表示为输入的时价<br>
     */
    private Double changePrice;

    /**
     * The argument is ignored and true is returned for any object, including null, so every
     * comparison treats this item as changed.
     */
    @Override
    public boolean isChanged(Object o) {
        return true;
    }

    /**
     * @return the changePrice
     */
    public Double getChangePrice() {
        return changePrice;
    }

    /**
     * @param changePrice the changePrice to set
     */
    public void setChangePrice(Double changePrice) {
        this.changePrice = changePrice;
    }

}
