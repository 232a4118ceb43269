/*
 * Serves report R004004 for one shop and one date by passing both strings unchanged to the
 * injected IR004004Dao and returning its list. Spring sets the DAO through the setter, and calls
 * run in a read-write transaction.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R004004;
import com.elnolin.manager.report.service.IR004004Service;
import com.elnolin.manager.report.service.dao.IR004004Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R004004ServiceImpl extends AbstractReportService implements IR004004Service {

    private IR004004Dao dao;

    @Override
    public List<R004004> getReport(String shopId, String date) {
        // The date string is neither parsed nor checked here, so a malformed or null value reaches
        // the DAO as given.
        return dao.listR004004(shopId, date);
    }

    @Autowired(required = true)
    public void setIr004004Dao(IR004004Dao dao) {
        this.dao = dao;
    }
}
