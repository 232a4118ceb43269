package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R004008;
import com.elnolin.eatery.report.bo.R004008Detail;
import com.elnolin.manager.report.service.IR004008Service;
import com.elnolin.manager.report.service.dao.IR004008Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The actions call getReport(entityId, period, kindId, queryInfo) and getDetailReport(entityId,
 * period, kindId, menuId); the arguments reach R004008DaoImpl in that order and unchanged.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R004008ServiceImpl extends AbstractReportService implements IR004008Service {

    private IR004008Dao dao;

    @Override
    public List<R004008> getReport(String shopId, String period, String kindId, String queryInfo) {
        return dao.queryList(shopId, period, kindId, queryInfo);
    }

    @Override
    public List<R004008Detail> getDetailReport(String shopId, String period, String kindId, String menuId) {
        return dao.queryDetailList(shopId, period, kindId, menuId);
    }

    /**
     * Injection is required, so context startup fails without an IR004008Dao bean.
     */
    @Autowired(required = true)
    public void setIr004008Dao(IR004008Dao dao) {
        this.dao = dao;
    }
}
