package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R100005;
import com.elnolin.eatery.report.bo.R100005Detail;
import com.elnolin.manager.report.service.IR100005Service;
import com.elnolin.manager.report.service.dao.IR100005Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R100005ServiceImpl implements IR100005Service {

    private IR100005Dao dao;

    /**
     * Only the detail query takes shop and spell filters. queryList is limited to shop and
     * date range, so the two views can cover different row sets.
     */
    @Override
    public List<R100005Detail> getDetailReport(String shopId, String startDate, String endDate, String shopEntityId, String spell) {
        return dao.listR100005Details(shopId, startDate, endDate, shopEntityId, spell);
    }

    /**
     * Injection is required, so context startup fails without an IR100005Dao bean.
     */
    @Autowired(required=true)
    public void setIr100005Dao(IR100005Dao dao) {
        this.dao = dao;
    }

    @Override
    public List<R100005> getReport(String shopId, String startDate, String endDate) {
        return dao.listR100005(shopId, startDate, endDate);
    }
}
