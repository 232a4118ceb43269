package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.vo.InstanceMinusVO;

/**
 * 
 * 
 * @description 退菜小票数据提供者
 * @see IPrintDataProvider
 *
 */
public interface IInstanceMinusPrintDataProvider extends IInstancePrintDataProvider<InstanceMinusVO>{

}
