/*
 * Serves report R004006 over a shop and a date range, adding one argument the caller never
 * supplies: the getIsHide() value inherited from AbstractReportService. All other arguments pass
 * unchanged to the injected IR004006Dao.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R004006;
import com.elnolin.manager.report.service.IR004006Service;
import com.elnolin.manager.report.service.dao.IR004006Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R004006ServiceImpl extends AbstractReportService implements IR004006Service {
	
    private IR004006Dao dao;	
	
    @Override
	public List<R004006> getReport(String shopId, String startDate, String endDate) {
    	// getIsHide() is read on each call, so the DAO sees the value current at call time, not a
    	// value fixed at injection.
    	return dao.listR004006(shopId, startDate, endDate, this.getIsHide());
	}
    
    @Autowired(required=true)  
    public void setIr004006Dao(IR004006Dao dao) {  
        this.dao = dao;  
    }
}
