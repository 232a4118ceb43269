/*
 * Serves report R004002 by passing its six filter arguments unchanged to the injected IR004002Dao
 * and returning the DAO's list as is. Spring injects the DAO through the setter, and each call
 * runs in a read-write transaction set by the class-level @Transactional.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R004002;
import com.elnolin.manager.report.service.IR004002Service;
import com.elnolin.manager.report.service.dao.IR004002Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R004002ServiceImpl implements IR004002Service {

    private IR004002Dao dao;

    @Override
    public List<R004002> getReport(String shopId, String startDate, String endDate, String warehouseId, String spell, int opKind) {
        return dao.listR004002(shopId, startDate, endDate, warehouseId, spell, opKind);
    }

    /**
     * With required=true, the context fails to start if no IR004002Dao bean exists, so getReport
     * never runs against an unset DAO in a Spring-built bean.
     */
    @Autowired(required = true)
    public void setIr004001Dao(IR004002Dao dao) {
        this.dao = dao;
    }
}
