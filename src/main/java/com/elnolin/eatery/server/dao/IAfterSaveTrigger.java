package com.elnolin.eatery.server.dao;

import com.elnolin.bo.Base;

/**
 * Hooks run around the saving of an entity (offline data list, data change records).
 */
public interface IAfterSaveTrigger {

	/**
	 * After an insert or an update.
	 */
	void afterSaveOrUpdate(Base base);

	/**
	 * After an insert.
	 */
	void afterSave(Base base);

	/**
	 * Before an update.
	 *
	 * @param before the stored row
	 */
	void beforeUpdate(Base base, Base before);
}
