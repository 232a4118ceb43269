/*
 * Extends Base with five nullable strings, path, server, tableName, mainId and validateCode, which
 * are stored and returned without checks.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class Attachment extends Base {

    private static final long serialVersionUID = 1L;

    private String path;

    private String server;

    /**
     * tableName and mainId are plain strings; nothing here checks them against any table or id.
     */
    private String tableName;

    private String mainId;

    /**
     * Held as plain text, with no hashing or comparison logic here.
     */
    private String validateCode;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
