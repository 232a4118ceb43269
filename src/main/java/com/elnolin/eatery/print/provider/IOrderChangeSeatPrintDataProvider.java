package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.vo.OrderChangeSeatVO;

/**
 * 换桌小票数据提供者
 *
 */
public interface IOrderChangeSeatPrintDataProvider extends IOrderBackendPrintDataProvider<OrderChangeSeatVO>{

}
