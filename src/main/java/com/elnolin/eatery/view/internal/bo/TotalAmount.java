package com.elnolin.eatery.view.internal.bo;

/**
 * 统计用实体。
 *
 */
public class TotalAmount {

    public TotalAmount() {
    }

    /**
     * Values are stored as given; the no-arg constructor leaves both null, not zero.
     */
    public TotalAmount(Integer count, Double amount) {
        this.count = count;
        this.amount = amount;
    }

    private Integer count;
    private Double amount;

    /**
     * @return the count
     */
    public Integer getCount() {
        return count;
    }

    /**
     * @param count the count to set
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * @return the amount
     */
    public Double getAmount() {
        return amount;
    }

    /**
     * @param amount the amount to set
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

}
