/*
 * Provides BillDetailListVO print data, taking its date range as text.
 */
package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.vo.BillDetailListVO;

public interface IBillDetailListProvider extends IPrintDataProvider<BillDetailListVO> {

    void setDateRange(String dateRange);

}
