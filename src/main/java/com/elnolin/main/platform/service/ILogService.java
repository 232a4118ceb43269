package com.elnolin.main.platform.service;

import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.system.bo.OpLog;

import java.util.List;

/**
 * The paged queries also write the page number, size and record count back into the Page passed
 * in.
 */
public interface ILogService {

	/**
	 * 查询用户操作日志
	 * 
	 * @param opLog
	 * @param page
	 * @return List<OpLog>
	 */
	List<OpLog> queryOpLogByPage(OpLog opLog, Page<OpLog> page);

	/**
	 * 查询排班日志信息
	 * 
	 * @param opLog
	 * @param page
	 * @return List<OpLog>
	 */
	List<OpLog> queryOpLogByPageOfTimeArrange(OpLog opLog, Page<OpLog> page);

	/**
	 * 保存操作日志
	 * 
	 * @param moduleName
	 * @param action
	 * @param operatorId
	 * @param operatorName
	 * @param entityId
	 * @return OpLog
	 */
	OpLog saveOpLog(String moduleName, String action, String operatorId, String operatorName, String entityId);

}
