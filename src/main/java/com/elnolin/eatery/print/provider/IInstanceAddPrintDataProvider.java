/*
 * Provides InstanceAddVO print data, adding an int isWait value to the instance setters.
 */
package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.vo.InstanceAddVO;

/**
 *
 * @description 追加小票数据提供者
 *
 */
public interface IInstanceAddPrintDataProvider extends IInstancePrintDataProvider<InstanceAddVO>{
	
	void setIsWait(int isWait);
}
