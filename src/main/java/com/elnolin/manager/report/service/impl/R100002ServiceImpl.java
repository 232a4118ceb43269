/*
 * Serves report R100002 as a summary list and a detail list, each taking the same shop and
 * date-range arguments and each answered by the single injected IR100002Dao. getReport maps to
 * queryList and getDetailReport to queryDetailList. Both forward their arguments untouched and run
 * in a read-write transaction.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R100002;
import com.elnolin.eatery.report.bo.R100002Detail;
import com.elnolin.manager.report.service.IR100002Service;
import com.elnolin.manager.report.service.dao.IR100002Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R100002ServiceImpl implements IR100002Service {
    /**
     * Shared by both report methods and assigned only through the setter.
     */
    private IR100002Dao dao;

    @Override
    public List<R100002Detail> getDetailReport(String shopId, String startDate, String endDate) {
        return dao.queryDetailList(shopId, startDate, endDate);
    }

    @Autowired(required=true)
    public void setIr100002Dao(IR100002Dao dao) {
        this.dao = dao;
    }

    @Override
    public List<R100002> getReport(String shopId, String startDate, String endDate) {
        return dao.queryList(shopId, startDate, endDate);
    }
}
