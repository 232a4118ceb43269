/*
 * Contract for storing an entity's cover image under a configuration item code.
 */
package com.elnolin.manager.emenu.service;

public interface IEmenuCoverService {

	void saveCover(String coverAttachId, String configItemCode, String entityId);

}
