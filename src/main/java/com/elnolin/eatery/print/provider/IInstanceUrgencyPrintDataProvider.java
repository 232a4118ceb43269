package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.vo.InstanceUrgencyVO;

/**
 *
 * @description 催菜小票数据提供者
 * @see IPrintDataProvider
 *
 */
public interface IInstanceUrgencyPrintDataProvider extends IInstancePrintDataProvider<InstanceUrgencyVO>{

}
