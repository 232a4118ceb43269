/*
 * Declares close-off checks: reading, setting and clearing a freeze time, plus assertions on a
 * TotalPay or a time against it.
 */
package com.elnolin.embed.service;

import com.elnolin.eatery.work.bo.TotalPay;

import java.util.Date;

/**
 * 闭店service
 */
public interface IFreezeTimeService {
	Date getFreezeTime();

	void unfreeze();

	void freeze(Date freezeTime);

	/**
	 * 结账接口接收TotalPay参数时预留判断该月是否结转代码
	 * 
	 * @param totalPay
	 */
	void assertTotalPay(TotalPay totalPay);

	void assertFreezeTotalPay(TotalPay totalPay);

	/**
	 * 对于能上传的数据，如果该时间早于数据产生时间，报错
	 * 
	 * @param time
	 */
	void assertNotFreeze(Date time);
}
