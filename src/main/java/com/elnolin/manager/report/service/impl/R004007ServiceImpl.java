/*
 * Serves report R004007 by passing the shop, date-range and brand filters unchanged to the
 * injected IR004007Dao's queryList and returning its list. The service method is named
 * queryReports here, not getReport as in the other R004 services.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R004007;
import com.elnolin.manager.report.service.IR004007Service;
import com.elnolin.manager.report.service.dao.IR004007Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R004007ServiceImpl extends AbstractReportService implements IR004007Service {
	
    private IR004007Dao dao;	
	
    @Override
	public List<R004007> queryReports(String shopId, String startDate, String endDate, String brandId) {
    	// brandId is forwarded as given, null included, and no default is applied.
    	return dao.queryList(shopId, startDate, endDate, brandId);
	}
    
    @Autowired(required=true)  
    public void setIr004007Dao(IR004007Dao dao) {  
        this.dao = dao;  
    }
}
