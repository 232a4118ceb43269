/*
 * Adapter contract whose conversion yields an array of PayVO records.
 */
package com.elnolin.eatery.print.adapter;

import com.elnolin.eatery.print.vo.PayVO;

public interface IPayAdapter extends IAdapter<PayVO[]> {

}
