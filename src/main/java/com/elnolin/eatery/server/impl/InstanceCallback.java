/*
 * Callback taking an Instance together with an entity id string.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.work.bo.Instance;

public interface InstanceCallback {

	void handleInstance(Instance instance, String entityId);


}
