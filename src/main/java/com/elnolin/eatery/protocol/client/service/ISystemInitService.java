package com.elnolin.eatery.protocol.client.service;

import com.elnolin.eatery.security.bo.Agent;

/**
 * Initialisation of the shop server against the cluster.
 */
public interface ISystemInitService {

	/**
	 * Connects to the cluster node chosen for the shop code and runs the initial login.
	 */
	void connectAndLogin(String code, String appKey);

	/**
	 * Connects and logs in again after the link to the cluster was lost.
	 */
	void reconnect();

	boolean isShopInited();

	Agent getAgentInfo();
}
