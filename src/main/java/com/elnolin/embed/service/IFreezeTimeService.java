package com.elnolin.embed.service;

import com.elnolin.eatery.work.bo.TotalPay;

import java.util.Date;

/**
 * 闭店service
 */
public interface IFreezeTimeService {
	Date getFreezeTime();

	void unfreeze();

	void freeze(Date date);

	/**
	 * 结账接口接收TotalPay参数时预留判断该月是否结转代码
	 * 
	 * @param param
	 */
	void assertTotalPay(TotalPay param);

	/**
	 * Checks a TotalPay like assertTotalPay; neither returns a value.
	 */
	void assertFreezeTotalPay(TotalPay param);

	/**
	 * 对于能上传的数据，如果该时间早于数据产生时间，报错
	 * 
	 * @param time
	 */
	void assertNotFreeze(Date time);
}
