/*
 * Provides OrderCombineVO print data, taking an old order on top of the target area and target
 * seat.
 */
package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.vo.OrderCombineVO;
import com.elnolin.eatery.work.bo.Order;

/**
 *
 * @description 并台小票数据提供者
 *
 */
public interface IOrderCombinePrintDataProvider extends IOrderBackendPrintDataProvider<OrderCombineVO>{

	void setOldOrder(Order oldOrder);
}
