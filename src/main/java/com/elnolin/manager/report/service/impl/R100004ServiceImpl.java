/*
 * Serves report R100004 through a single query: shop, date range, opKind and spell go unchanged to
 * the injected IR100004Dao's listR100004. The DAO is injected through the setter, and the call
 * runs in a read-write transaction from the class-level @Transactional.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R100004;
import com.elnolin.manager.report.service.IR100004Service;
import com.elnolin.manager.report.service.dao.IR100004Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R100004ServiceImpl implements IR100004Service {
    private IR100004Dao dao;

    /**
     * With required=true, the application context fails to start without an IR100004Dao bean.
     */
    @Autowired(required=true)
    public void setIr100004Dao(IR100004Dao dao) {
        this.dao = dao;
    }

    /**
     * opKind and spell are forwarded as given, null included. There is no detail query for this
     * report.
     */
    @Override
    public List<R100004> getReport(String shopId, String startDate, String endDate, Integer opKind, String spell) {
        return dao.listR100004(shopId, startDate, endDate, opKind, spell);
    }
}
