package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R004009;
import com.elnolin.manager.report.service.IR004009Service;
import com.elnolin.manager.report.service.dao.IR004009Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R004009ServiceImpl extends AbstractReportService implements IR004009Service {

    private IR004009Dao dao;

    /**
     * The arguments reach R004009DaoImpl unchanged, in the order entity, period, warehouse, kind,
     * search text.
     */
    @Override
    public List<R004009> getReport(String shopId, String period, String warehouseId, String kindId, String queryInfo) {
        return dao.queryList(shopId, period, warehouseId, kindId, queryInfo);
    }

    /**
     * Injection is required, so context startup fails without an IR004009Dao bean.
     */
    @Autowired(required = true)
    public void setIr004009Dao(IR004009Dao dao) {
        this.dao = dao;
    }
}
