/*
 * Pages through operation logs. Each entry point builds a Page from the currentpage parameter and
 * an OpLog used as a query template, then stores the log service's rows in opLogs. list limits the
 * query to the day given in opDate, plus an optional operator and module. listOfTimeArrange takes
 * millisecond start and end bounds as given, plus an optional keyword that is set as the
 * template's action.
 */
package com.elnolin.manager.web.actions.platform;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.system.bo.OpLog;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.main.platform.service.ILogService;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class OpLogAction extends ActionSupport {

	private static final long serialVersionUID = -6167561391996474659L;
	private ILogService logService;
	private String opDate;
	private String operatorName;
	private String moduleName;
	private List<OpLog> opLogs;

	private String currentpage;

	private Page<OpLog> page;

	// 日程安排
	private String keyWord;
	private Long startDate;
	private Long endDate;

	public String list() {
		page = new Page<OpLog>();
		// currentpage must be a decimal integer string; null or text such as "a" makes
		// Integer.parseInt throw NumberFormatException.
		page.setShowPage(Integer.parseInt(currentpage));
		OpLog opLog = new OpLog();
		// opDate must be in yyyy-MM-dd form; the suffixes " 00" and " 24" build the strings for
		// hour 00 and hour 24 of that day, which become the query bounds.
		Date opDateStart = DateUtil.convertString2Date(opDate + " 00",
				"yyyy-MM-dd HH");
		Date opDateEnd = DateUtil.convertString2Date(opDate + " 24",
				"yyyy-MM-dd HH");

		opLog.setOpDateStart(opDateStart.getTime());
		opLog.setOpDateEnd(opDateEnd.getTime());
		if (!StringUtils.isEmpty(operatorName)) {
			// The operator name is upper-cased before the query, so input such as "ann" is
			// searched as "ANN".
			opLog.setOperatorName(operatorName.toUpperCase());
		}
		if (!StringUtils.isEmpty(moduleName)) {
			opLog.setModuleName(moduleName);
		}
		opLogs = logService.queryOpLogByPage(opLog, page);
		return SUCCESS;
	}

	/**
	 * 销售日程安排的查询日志
	 * 
	 * @return
	 */
	public String listOfTimeArrange() {
		page = new Page<OpLog>();
		page.setShowPage(Integer.parseInt(currentpage));
		OpLog opLog = new OpLog();
		// The bounds are epoch milliseconds taken as posted, and either is null if its parameter
		// was not sent.
		opLog.setOpDateStart(startDate);
		opLog.setOpDateEnd(endDate);
		if (!StringUtils.isEmpty(keyWord)) {
			opLog.setAction(keyWord);
		}
		if (!StringUtils.isEmpty(moduleName)) {
			opLog.setModuleName(moduleName);
		}
		opLogs = logService.queryOpLogByPageOfTimeArrange(opLog, page);
		return SUCCESS;
	}

	public String getCurrentpage() {
		return currentpage;
	}

	public void setCurrentpage(String currentpage) {
		this.currentpage = currentpage;
	}

	public Page<OpLog> getPage() {
		return page;
	}

	public void setPage(Page<OpLog> page) {
		this.page = page;
	}

	public List<OpLog> getOpLogs() {
		return opLogs;
	}

	public void setLogService(ILogService logService) {
		this.logService = logService;
	}

	public void setOpDate(String opDate) {
		this.opDate = opDate;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}
}
