package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R100008Detail;
import com.elnolin.manager.report.service.IR100008Service;
import com.elnolin.manager.report.service.dao.IR100008Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Looked up by R100008Servlet as "r100008ServiceImpl".
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R100008ServiceImpl extends AbstractReportService implements IR100008Service {

    private IR100008Dao dao;

    /**
     * The servlet's keyword is the DAO's last filter.
     */
    @Override
    public List<R100008Detail> getDetailReport(String shopId, String beginDate, String endDate, String keyword) {
        return dao.queryDetailList(shopId, beginDate, endDate, keyword);
    }

    /**
     * Injection is required, so context startup fails without an IR100008Dao bean.
     */
    @Autowired(required = true)
    public void setIr100008Dao(IR100008Dao dao) {
        this.dao = dao;
    }
}
