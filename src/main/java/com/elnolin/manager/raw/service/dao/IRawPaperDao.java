package com.elnolin.manager.raw.service.dao;

/**
 * 原料单据Dao接口
 */
public interface IRawPaperDao {

    /**
     * Builds the code of a raw paper of the given kind.
     */
    public String buildCode(String kind, String entityId);
}
