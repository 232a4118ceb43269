/*
 * Reads order data without changing it. It offers a daily summary filtered by shop, date and time
 * window, and three drill-downs: the instances of an order, the operations of an order, and the
 * operations of an instance. Only the summary passes the hide flag from the base class; each
 * drill-down is keyed by the shop and one id.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R001002;
import com.elnolin.eatery.report.bo.R001002InstanceOperate;
import com.elnolin.eatery.report.bo.R001002OrderInstance;
import com.elnolin.eatery.report.bo.R001002OrderOperate;
import com.elnolin.manager.report.service.IR001002Service;
import com.elnolin.manager.report.service.dao.IR001002Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R001002ServiceImpl extends AbstractReportService implements IR001002Service {

	private com.elnolin.manager.report.service.dao.IR001002Dao r001002Dao;

	@Autowired(required = true)
	public void setIr001002Dao(IR001002Dao r001002Dao) {
		this.r001002Dao = r001002Dao;
	}

	@Override
	public List<R001002> getSummaryReport(String shopId, String date, String startTime, String endTime) {
		// The hide flag goes last, after the time window.
		return r001002Dao.queryDailyReportList(shopId, date, startTime, endTime, getIsHide());
	}

	@Override
	public List<R001002OrderInstance> getOrderInstances(String shopId, String orderId) {
		// No hide flag is passed here, so these rows do not depend on getIsHide.
		return r001002Dao.queryOrderInstanceList(shopId, orderId);
	}

	@Override
	public List<R001002OrderOperate> getOrderOperates(String shopId, String orderId) {
		return r001002Dao.queryOrderOperateList(shopId, orderId);
	}

	@Override
	public List<R001002InstanceOperate> getInstanceOperates(String shopId, String instanceId) {
		return r001002Dao.queryInstanceOperateList(shopId, instanceId);
	}
}
