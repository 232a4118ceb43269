/*
 * Serves a summary and a detail view of report R100001, both filtered by the same shop and date
 * range and both answered by one injected IR100001Dao. getReport calls queryList and
 * getDetailReport calls queryDetailList. Neither depends on the other, so a caller may use either
 * one alone.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R100001;
import com.elnolin.eatery.report.bo.R100001Detail;
import com.elnolin.manager.report.service.IR100001Service;
import com.elnolin.manager.report.service.dao.IR100001Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R100001ServiceImpl implements IR100001Service {
    /**
     * Set once by the setter below and shared by both report methods.
     */
    private IR100001Dao dao;

    @Override
    public List<R100001Detail> getDetailReport(String shopId, String startDate, String endDate) {
        return dao.queryDetailList(shopId, startDate, endDate);
    }

    @Autowired(required=true)
    public void setIr100001Dao(IR100001Dao dao) {
        this.dao = dao;
    }

    @Override
    public List<R100001> getReport(String shopId, String startDate, String endDate) {
        return dao.queryList(shopId, startDate, endDate);
    }
}
