/*
 * Reads and records the audit history of documents. The class-level transaction is read-only.
 * Listing uses a dedicated DAO keyed by paper id, while saving goes through the generic base DAO
 * in a writable transaction tagged with an operation description key.
 */
package com.elnolin.manager.raw.service.impl;

import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.raw.service.IPaperAuditService;
import com.elnolin.manager.raw.service.dao.IPaperAuditDao;
import com.elnolin.raw.bo.PaperAudit;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 单据审核流水业务接口类实现
 *
 */
@Service
@ServiceDescription("MULTI_002403")
@Transactional(readOnly = true)
@Configurable(dependencyCheck = true)
public class PaperAuditServiceImpl implements IPaperAuditService {

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    public void setPaperAuditDao(IPaperAuditDao paperAuditDao) {
        this.paperAuditDao = paperAuditDao;
    }

    private IBaseDAO baseDAO;
    /**
     * Both are set once through the autowired setters above and no method reassigns them.
     */
    private IPaperAuditDao paperAuditDao;

    @Override
    public List<PaperAudit> queryPaperAudits(PaperAudit paperAudit) {
        // Only the paper id of the filter object is used; its other fields are ignored.
        return paperAuditDao.listByPaperId(paperAudit.getPaperId());
    }

    @OperationDescription(function = "MULTI_002178")
    @Override
    @Transactional(readOnly = false)
    public PaperAudit savePaperAudit(PaperAudit paperAudit) {
        return (PaperAudit) baseDAO.save(paperAudit);
    }

}
