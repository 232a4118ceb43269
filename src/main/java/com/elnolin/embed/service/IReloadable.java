package com.elnolin.embed.service;

/**
 * A component that (re)reads its services and settings; called once the services are registered
 * and again after the data changed.
 */
public interface IReloadable {

	void reload();
}
