/*
 * Base for providers built from instance lines; it adds an orderer string and an InstanceVO array
 * to the order context setters.
 */
package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.vo.InstanceVO;
import com.elnolin.eatery.print.vo.PrintVO;

/**
 * 
 * 
 * @description 点菜小票数据提供者
 * @see IPrintDataProvider
 *
 */
public interface IInstancePrintDataProvider<T extends PrintVO> extends IBackendPrintDataProvider<T> {

	void setOrderer(String orderer);

	void setInstances(InstanceVO[] instances);
}
