package com.elnolin.manager.raw.service.dao;

import com.elnolin.raw.bo.PaperAudit;

import java.util.List;

/**
 * 单据审核流水Dao接口
 */
public interface IPaperAuditDao {

    /**
     * The audit records of one raw paper.
     */
    public List<PaperAudit> listByPaperId(String paperId);
}
