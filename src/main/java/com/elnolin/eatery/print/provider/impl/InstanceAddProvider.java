/*
 * Add-dish print data provider: it reuses the instance provider's population and also copies a
 * wait flag, set before printing, into the InstanceAddVO.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.eatery.print.provider.IInstanceAddPrintDataProvider;
import com.elnolin.eatery.print.vo.InstanceAddVO;
import com.elnolin.eatery.print.vo.PrintVO;

/**
 * 
 * 加菜打印数据提供器
 * 
 */
public class InstanceAddProvider extends AbstractInstanceProvider<InstanceAddVO> implements IInstanceAddPrintDataProvider{
	 
	private int waitFlag = 0;
	
	@Override
	public void setIsWait(int is_wait){
		this.waitFlag = is_wait;
	}
	
	public int getIsWait(){
		return this.waitFlag;
	}
	
	/**
	 * The flag defaults to 0 when setIsWait is never called.
	 */
	@Override
	protected final void populate(InstanceAddVO printData) {
		InstanceAddVO instanceAdd = (InstanceAddVO)printData;
		super.populate(instanceAdd);
		instanceAdd.setIsWait(getIsWait());
	}
}
