package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R100008Detail;
import com.elnolin.eatery.report.bo.R100009;
import com.elnolin.manager.report.service.IR100009Service;
import com.elnolin.manager.report.service.dao.IR100009Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Looked up by R100009Servlet as "r100009ServiceImpl".
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R100009ServiceImpl extends AbstractReportService implements IR100009Service {

    private IR100009Dao dao;

    @Override
    public List<R100009> getReport(String shopId, String beginDate, String endDate) {
        return dao.queryList(shopId, beginDate, endDate);
    }

    /**
     * The servlet passes the gift name as orderCode; the DAO filters the gift details by it.
     */
    @Override
    public List<R100008Detail> getDetailReport(String shopId, String beginDate, String endDate, String orderCode) {
        return dao.queryGiftDetailList(shopId, beginDate, endDate, orderCode);
    }

    /**
     * Injection is required, so context startup fails without an IR100009Dao bean.
     */
    @Autowired(required = true)
    public void setIr100009Dao(IR100009Dao dao) {
        this.dao = dao;
    }
}
