package com.elnolin.embed.service.internal;

import com.elnolin.eatery.work.bo.Instance;

/**
 * Work done on each child dish of a set meal.
 */
public interface InstanceCallback {

	void execute(Instance instance, String areaId);
}
