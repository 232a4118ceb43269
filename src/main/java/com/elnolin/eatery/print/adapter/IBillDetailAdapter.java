/*
 * Adapter contract whose conversion yields a single BillDetailVO for printing.
 */
package com.elnolin.eatery.print.adapter;

import com.elnolin.eatery.print.vo.BillDetailVO;

public interface IBillDetailAdapter extends IAdapter<BillDetailVO> {

}
