/*
 * Service contract whose only member is a Gson instance, implicitly static and final.
 */
package com.elnolin.manager.waiter.service;

import com.google.gson.Gson;

/**
*工作管理Service
*
*/
public interface IWaiterService {
	public Gson gson = new Gson();
}
