/*
 * Saves an OpenTimePlan and returns a plan, or fetches one by its id.
 */
package com.elnolin.manager.cashdesk.service;

import com.elnolin.eatery.system.bo.OpenTimePlan;

public interface IOpenTimeService {

	OpenTimePlan saveOpenTimePlan(OpenTimePlan openTimePlan);

	OpenTimePlan getOpenTimePlan(String id);
}
