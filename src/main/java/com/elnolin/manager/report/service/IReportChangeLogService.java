package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.ReportChangeLog;

import java.util.Date;
import java.util.List;

/**
 * Change log of report data: a row marks a shop's date range whose cached report results are out of
 * date (read by ReportServiceAspect).
 */
public interface IReportChangeLogService {

	/**
	 * The change logs of a shop, or of all shops when entityId is null.
	 */
	List<ReportChangeLog> getList(String entityId);

	List<ReportChangeLog> getList(String entityId, Date startDate, Date endDate);

	int deleteReportChangeLog(String id);

	/**
	 * Deletes the cached report files of the logged ranges, then the logs.
	 */
	void clearCacheFiles();
}
