package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R100003;
import com.elnolin.eatery.report.bo.R100003Detail;
import com.elnolin.manager.report.service.IR100003Service;
import com.elnolin.manager.report.service.dao.IR100003Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R100003ServiceImpl implements IR100003Service {
    private IR100003Dao dao;

    @Override
    public List<R100003Detail> getDetailReport(String shopId, String operateDate, String operatorId, Integer opKind) {
        // opKind is passed through as given, null included. Unlike R004003ServiceImpl, no default is
        // substituted here.
        return dao.listR100003Details(shopId, operateDate, operatorId, opKind);
    }

    /**
     * Injection is required, so context startup fails without an IR100003Dao bean.
     */
    @Autowired(required=true)
    public void setIr100003Dao(IR100003Dao dao) {
        this.dao = dao;
    }

    @Override
    public List<R100003> getReport(String shopId, String startDate, String endDate, Integer opKind) {
        // Same rule as the details query: a null opKind reaches the DAO unchanged.
        return dao.listR100003(shopId, startDate, endDate, opKind);
    }
}
