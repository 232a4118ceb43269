/*
 * Returns report rows for a shop over a date range, narrowed by otherName, by handing the filters
 * and the inherited hide flag to the DAO and returning its list.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R002007;
import com.elnolin.manager.report.service.IR002007Service;
import com.elnolin.manager.report.service.dao.IR002007Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R002007ServiceImpl extends AbstractReportService implements IR002007Service {

	private IR002007Dao r002007Dao;

	@Override
	public List<R002007> getReports(String shopId, String beginDate, String endDate, String otherName) {
		// The four String filters come first and the int hide flag comes last; swapping two
		// Strings would still compile.
		return r002007Dao.queryList(shopId, beginDate, endDate, otherName, getIsHide());
	}

	@Autowired(required = true)
	public void setIr002007Dao(IR002007Dao r002007Dao) {
		this.r002007Dao = r002007Dao;
	}
}
