package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R002004;
import com.elnolin.eatery.report.bo.R002004Detail;
import com.elnolin.manager.report.service.IR002004Service;
import com.elnolin.manager.report.service.dao.IR002004Dao;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The hide flag goes to this DAO before productionWarehouseId, unlike the other reports where it comes last.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R002004ServiceImpl extends AbstractReportService implements IR002004Service {

	private IR002004Dao r002004Dao;

	/**
	 * A null sort type or saleZero flag becomes 1 before the call; for example, (null, null) is
	 * sent as sort type 1 with saleZero 1.
	 */
	@Override
	public List<R002004> getReport(String shopId, String startDate, String endDate, String menuKindId, String productionWarehouseId, Integer sortType, Integer saleZero) {
		return r002004Dao.queryList(shopId, startDate, endDate, menuKindId, getIsHide(), productionWarehouseId, sortType == null ? 1 : sortType, saleZero == null ? 1 : saleZero);
	}

	@Autowired(required = true)
	public void setIr002004Dao(IR002004Dao r002004Dao) {
		this.r002004Dao = r002004Dao;
	}

	/**
	 * The detail report takes Date bounds instead of Strings and is not paged.
	 */
	@Override
	public List<R002004Detail> getDetailReport(String shopId, Date startDate, Date endDate, String menuKindId, String menuId) {
		return r002004Dao.queryDetailList(shopId, startDate, endDate, menuKindId, menuId, getIsHide());
	}
}
