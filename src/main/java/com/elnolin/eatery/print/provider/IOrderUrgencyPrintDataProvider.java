package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.vo.OrderUrgencyVO;

/**
 *
 * @description 催单小票数据提供者
 *
 */
public interface IOrderUrgencyPrintDataProvider extends IBackendPrintDataProvider<OrderUrgencyVO>{

	
}
