/*
 * Manages report change-log rows through iBATIS and clears the cached report folders those rows
 * describe. clearCacheFiles reads every log with getList(null), removes the matching dated
 * subfolders under each log's entity folder, then deletes the log row with deleteReportChangeLog.
 * All callers share one static dateFormat, so its use is serialized. Query failures are logged and
 * turned into null or 0 rather than thrown.
 */
package com.elnolin.manager.report.service.impl;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.elnolin.eatery.report.bo.ReportChangeLog;
import com.elnolin.manager.report.service.IReportChangeLogService;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class ReportChangeLogServiceImpl implements IReportChangeLogService {

	/**
	 * SimpleDateFormat keeps mutable state, so this shared instance is only used inside a
	 * synchronized block. The zero-padded yyyy-MM-dd pattern makes string order match date order,
	 * which the filename filter relies on.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	@Autowired(required = true)
	private SqlMapClient sqlMapClient;
	private Logger logger = LoggerFactory.getLogger(getClass());

	public ReportChangeLogServiceImpl() {
		super();
	}
	/* (non-Javadoc)
	 * @see com.elnolin.manager.report.service.IReportChangeLogService#getList(java.lang.String)
	 */
	@Override
	@Transactional(readOnly = true)
	public List<ReportChangeLog> getList(String entityId) {
		// The entityId key is added only when it is non-null, so getList(null) gives the mapped
		// statement a map without that key. The three-argument overload always sets all three
		// keys, even to null.
		Map<String, Object> param = new HashMap<String, Object>();
        if (entityId != null) {
            param.put("entityId", entityId);
        }
		try {
			return sqlMapClient.queryForList("ReportChangeLog.queryList", param);
		} catch (SQLException e) {
			logger.error(e.getMessage());
		}
		// Reached only after an SQLException, so callers get null rather than an empty list and
		// must check for it.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.report.service.IReportChangeLogService#deleteReportChangeLog(java.lang.String)
	 */
	@Override
	@Transactional(readOnly = false)
	public int deleteReportChangeLog(String id) {
		Map<String, Object> param = new HashMap<String, Object>();
        param.put("id", id);
		try {
			return sqlMapClient.delete("ReportChangeLog.delete",param);
		} catch (SQLException e) {
			logger.error(e.getMessage());
		}
		// 0 is returned both when no row matched and when the statement threw.
		return 0;
	}
	/* (non-Javadoc)
	 * @see com.elnolin.manager.report.service.IReportChangeLogService#getList(java.lang.String, java.util.Date, java.util.Date)
	 */
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(readOnly = true)
	public List<ReportChangeLog> getList(String entityId, Date startDate, Date endDate) {
		Map<String, Object> param = new HashMap<String, Object>();
        param.put("entityId", entityId);
        param.put("startDate", startDate);
        param.put("endDate", endDate);
		try {
			return (List<ReportChangeLog>)sqlMapClient.queryForList("ReportChangeLog.queryList",param);
		} catch (SQLException e) {
			logger.error(e.getMessage());
		}
		return null;
	}
	/* (non-Javadoc)
	 * @see com.elnolin.manager.report.service.IReportChangeLogService#clearCacheFiles()
	 */
	@Override
	@Transactional(readOnly = false)
	public void clearCacheFiles() {
		try {
			// Reads all logs with no entity filter; a null or empty result skips the whole pass.
			List<ReportChangeLog> logs = this.getList(null);
			if(logs != null && logs.isEmpty() == false){
				// Falls back to catalina.base/temp only when java.io.tmpdir is unset. Each entity has a
				// subfolder of report/ named by its entity id, as ReportServiceAspect writes them.
				String basepath = System.getProperty ("java.io.tmpdir",String.format("%s/temp", System.getProperty("catalina.base")));
				for (final ReportChangeLog log : logs) {
					final String entityPath = String.format("%s/report/%s",basepath,log.getEntityId());
					
					File entityDir = new File(entityPath);
					if(entityDir.exists()){
						final String startText;
						final String endText;
						synchronized (dateFormat) {
							startText = dateFormat.format(log.getStartDate());
							endText = dateFormat.format(log.getEndDate());
						}
						// keep only entries whose names fall within the logged date range
						File[] cfiles = entityDir.listFiles(new FilenameFilter(){

							@Override
							public boolean accept(File dir, String text) {
								// The comparison is lexicographic. A name equal to either bound is
								// kept, but a longer name that starts with endText sorts after it
								// and is dropped.
								if(startText.compareTo(text) <= 0 
										&& endText.compareTo(text) >=0){
									return true;
								}
								return false;
							}});
						// Only directory entries are removed. deleteDirectory returns false for a
						// plain matched file and leaves it in place.
						for (File cfile : cfiles) {
							this.deleteDirectory(cfile);
						
						}
						
					}
					
					// The row is deleted even when the entity folder is absent, so a later call no
					// longer sees this log.
					this.deleteReportChangeLog(log.getId());
				}
			}
		} catch (Exception e) {
			// Any exception ends the loop, so logs not yet reached keep their rows until a later
			// call.
			logger.error(e.getMessage());
		}
	}
	
	/**
	 * Deletes depth-first: plain files, then subdirectories by recursion, then the directory
	 * itself. Returns true only when that last delete succeeds, which fails if a child was left
	 * behind. A missing path or a plain file returns false and deletes nothing.
	 */
	private  boolean deleteDirectory(File file) {
		if (file.exists() && file.isDirectory()) {
				File[] list = file.listFiles();
				for (int i = 0; i < list.length; i++) {
					if (list[i].isFile()) {
						list[i].delete();
						
					}
					else {
						deleteDirectory(list[i]);
					}
				}
				if (file.delete()) {
					return true;
				}
				else {
					return false;
				}
		}
		else {
			return false;
		}
	}
}
