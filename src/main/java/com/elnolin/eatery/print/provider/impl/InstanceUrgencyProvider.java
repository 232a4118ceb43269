package com.elnolin.eatery.print.provider.impl;

import com.elnolin.eatery.print.provider.IInstanceUrgencyPrintDataProvider;
import com.elnolin.eatery.print.vo.InstanceUrgencyVO;

/**
 * 
 * 催菜打印数据提供器
 * 
 */
public class InstanceUrgencyProvider extends AbstractInstanceProvider<InstanceUrgencyVO> implements IInstanceUrgencyPrintDataProvider{

}
