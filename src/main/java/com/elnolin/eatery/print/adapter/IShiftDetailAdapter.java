/*
 * Adapter contract whose conversion yields an array of ShiftDetailVO records.
 */
package com.elnolin.eatery.print.adapter;

import com.elnolin.eatery.print.vo.ShiftDetailVO;

public interface IShiftDetailAdapter extends IAdapter<ShiftDetailVO[]> {

}
