/*
 * Serves report R100006 as a summary plus a detail list, both backed by one injected IR100006Dao.
 * getReport calls listR100006 with the shop and date range. getDetailReport calls
 * listR100006Details with those and three more filters. The two calls are independent and share no
 * state beyond the DAO.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R100006;
import com.elnolin.eatery.report.bo.R100006Detail;
import com.elnolin.manager.report.service.IR100006Service;
import com.elnolin.manager.report.service.dao.IR100006Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R100006ServiceImpl implements IR100006Service {

    /**
     * Assigned by the setter below. Both report methods read it, so it must be set before either
     * report is requested.
     */
    private IR100006Dao dao;

    /**
     * The detail query takes operator, shop and spell filters. queryList takes only shop and
     * date range, so the summary is never narrowed by those filters.
     */
    @Override
    public List<R100006Detail> getDetailReport(String shopId, String startDate, String endDate, String operator, String shopEntityId, String spell) {
        return dao.listR100006Details(shopId, startDate, endDate, operator, shopEntityId, spell);
    }

    @Autowired(required=true)
    public void setIr100006Dao(IR100006Dao dao) {
        this.dao = dao;
    }

    @Override
    public List<R100006> getReport(String shopId, String startDate, String endDate) {
        return dao.listR100006(shopId, startDate, endDate);
    }
}
