package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.server.ITypeService;

import org.springframework.stereotype.Service;

/**
 * Where this program runs, from the setting {@code server.mode}: "server" in the cloud, "shop"
 * (the default) in a shop.
 */
@Service("typeService")
public class TypeServiceImpl implements ITypeService {

	private final boolean server = "server".equalsIgnoreCase(EaterySettings.get("server.mode", "shop"));

	@Override
	public boolean isServer() {
		return server;
	}
}
