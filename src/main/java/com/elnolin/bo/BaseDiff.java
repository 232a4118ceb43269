package com.elnolin.bo;

/**
 * Base of the entities kept per shop (entity): adds the owning entity id.
 */
public abstract class BaseDiff extends Base {

    private static final long serialVersionUID = 1L;

    public static final String ENTITYID = "ENTITYID";

    private String entityId;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
