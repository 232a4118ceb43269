/*
 * Adapter contract whose conversion yields an array of OrderVO records.
 */
package com.elnolin.eatery.print.adapter;

import com.elnolin.eatery.print.vo.OrderVO;

public interface IOrderAdapter extends IAdapter<OrderVO[]> {

}
