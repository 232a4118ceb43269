/*
 * Serves report R004003 by forwarding its filters to the injected IR004003Dao and substituting a
 * default only for a null showZero. The class extends AbstractReportService but calls none of its
 * members here. Spring injects the DAO through the setter, and each call runs in a read-write
 * transaction.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R004003;
import com.elnolin.manager.report.service.IR004003Service;
import com.elnolin.manager.report.service.dao.IR004003Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R004003ServiceImpl extends AbstractReportService implements IR004003Service {

    private IR004003Dao dao;

    @Override
    public List<R004003> getReport(String shopId, String startDate, String endDate, String warehouseId, String kindId,
                                      Integer showZero) {
        // A null showZero reaches the DAO as 1. Any other value, including 0 or a negative number, is
        // passed through unchanged.
        return dao.listR004003(shopId, startDate, endDate, warehouseId, kindId, showZero == null ? 1 : showZero);
    }

    /**
     * With required=true, a missing IR004003Dao bean stops the context from starting rather than
     * leaving dao null.
     */
    @Autowired(required = true)
    public void setIr004003Dao(IR004003Dao dao) {
        this.dao = dao;
    }
}
