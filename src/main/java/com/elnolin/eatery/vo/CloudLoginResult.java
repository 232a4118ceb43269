package com.elnolin.eatery.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Result of a cloud login: the entity of the shop, its code at the cloud and the file server of
 * its attachments.
 */
public class CloudLoginResult implements IKeepClassMember, Serializable {

    private static final long serialVersionUID = 1L;

    private String entityId;

    private String code;

    private String fileServer;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFileServer() {
        return fileServer;
    }

    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }
}
