/*
 * Declares the steps that complete an Instance from menu or book-menu data and derive its make,
 * spec, produce plan and wait state; updateInstanceWait also returns the Order it read.
 */
package com.elnolin.embed.service.internal;

import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;

public interface IInstanceInternalService {

	public void fillBookInstance(Instance instance, String bookMenuId);

	public void fillBookInstanceAll(Instance instance);

	public void fillInstanceAll(Instance instance);

	void updateInstanceProducePlan(Instance instance);

	/**
	 * 补全做法
	 */
	public void updateInstanceMake(Instance instance);

	public void updateInstanceSpec(Instance instance);

	/**
	 * 预先判断并记录是否可叫起
	 */
	public Order updateInstanceWait(Instance instance);
}
