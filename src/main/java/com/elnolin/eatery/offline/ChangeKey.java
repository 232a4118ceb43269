/*
 * Pairs an entity id with a class; the change registry collects these per thread and later
 * refreshes change times from them.
 */
package com.elnolin.eatery.offline;

public class ChangeKey {
	private String entityId;
	private Class clazz;
	public ChangeKey(String entityId, Class clazz) {
		super();
		this.entityId = entityId;
		this.clazz = clazz;
	}
	public String getEntityId() {
		return entityId;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public Class getClazz() {
		return clazz;
	}
	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}
	
}
