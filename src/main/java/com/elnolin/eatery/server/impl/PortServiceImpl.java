package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.server.IPortService;

import org.springframework.stereotype.Service;

/**
 * Ports from the settings: {@code datachange.port} (UDP, default 9301).
 */
@Service("portService")
public class PortServiceImpl implements IPortService {

	@Override
	public int getDataChangeListenerPort() {
		return Integer.parseInt(EaterySettings.get("datachange.port", "9301"));
	}
}
