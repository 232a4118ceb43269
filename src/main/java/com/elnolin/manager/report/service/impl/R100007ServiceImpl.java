/*
 * Serves report R100007 as a summary list and a filtered detail list from one injected
 * IR100007Dao: getReport calls queryList and getDetailReport calls queryDetailList. Neither method
 * transforms its arguments or its results, and each runs inside the read-write transaction from
 * the class-level @Transactional.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R100007;
import com.elnolin.eatery.report.bo.R100007Detail;
import com.elnolin.manager.report.service.IR100007Service;
import com.elnolin.manager.report.service.dao.IR100007Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R100007ServiceImpl implements IR100007Service {

    /**
     * Shared by both report methods and set only through the setter below.
     */
    private IR100007Dao dao;

    /**
     * The detail query takes operator, shop and spell filters. queryList takes only shop and
     * date range, so the summary is never narrowed by those filters.
     */
    @Override
    public List<R100007Detail> getDetailReport(String shopId, String startDate, String endDate, String operator, String shopEntityId, String spell) {
        return dao.queryDetailList(shopId, startDate, endDate, operator, shopEntityId, spell);
    }

    /**
     * With required=true, a missing IR100007Dao bean becomes a startup failure rather than a null
     * DAO at query time.
     */
    @Autowired(required=true)
    public void setIr100007Dao(IR100007Dao dao) {
        this.dao = dao;
    }

    @Override
    public List<R100007> getReport(String shopId, String startDate, String endDate) {
        return dao.queryList(shopId, startDate, endDate);
    }
}
