package com.elnolin.eatery.print.provider.impl;

import com.elnolin.eatery.print.provider.IInstanceMinusPrintDataProvider;
import com.elnolin.eatery.print.vo.InstanceMinusVO;

/**
 * 
 * 退菜打印数据提供器
 * 
 */
public class InstanceMinusProvider extends AbstractInstanceProvider<InstanceMinusVO>  implements IInstanceMinusPrintDataProvider{

}
