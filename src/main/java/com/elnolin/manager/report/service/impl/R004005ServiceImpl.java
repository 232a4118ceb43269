package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R004005;
import com.elnolin.manager.report.service.IR004005Service;
import com.elnolin.manager.report.service.dao.IR004005Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R004005ServiceImpl extends AbstractReportService implements IR004005Service {

    private IR004005Dao dao;

    /**
     * All arguments, including opKind, reach the DAO unchanged. opKind is an int, so it can
     * never be null, unlike the Integer showZero defaulted in R004003ServiceImpl.
     */
    @Override
    public List<R004005> getReport(String shopId, String startDate, String endDate, String warehouseId, String kindId, int opKind) {
        return dao.listR004005(shopId, startDate, endDate, warehouseId, kindId, opKind);
    }

    /**
     * Injection is required, so context startup fails without an IR004005Dao bean.
     */
    @Autowired(required = true)
    public void setIr004005Dao(IR004005Dao dao) {
        this.dao = dao;
    }
}
