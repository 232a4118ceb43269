package com.elnolin.eatery.server.dao;

/**
 * Decides whether an object that came from the sync is stored.
 */
public interface IBeforeSaveTrigger {

	Boolean shouldSave(Object object);
}
