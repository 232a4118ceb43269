/*
 * Struts action for the R002011 report, which can be narrowed to one menu. execute calls either
 * the unfiltered or the menu-filtered service method, depending on whether menuId holds any
 * non-space text, and records the inputs in params for the view. Spring injects the service
 * through a setter marked as required. Errors are logged and become action errors, and the result
 * is always SUCCESS.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R002011;
import com.elnolin.manager.report.service.IR002011Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 前台财务统计表
 *
 */
@ParentPackage("jsp-default")
public class R002011Action extends AbstractReportAction {

	private static final long serialVersionUID = 268161181143096735L;
	private Logger logger = LoggerFactory.getLogger(getClass());

	private IR002011Service r002011Service;
	private String startDate;
	private String endDate;
	private Map<String, String> params;
	private String menuId;
	private List<R002011> r002011s;

	@Override
	public String execute() {
		try {
			// params is created before the query, so it is non-null even if the service throws. In
			// that case it holds no dates.
			this.params = new HashMap<String, String>();

			// A null, empty or all-whitespace menuId, such as "  ", selects the unfiltered report.
			// Any other value is passed on untrimmed.
			if (menuId == null || menuId.trim().length() == 0) {
				r002011s = r002011Service.getReport(this.getEntityId(), this.getStartDate(), this.getEndDate());
			} else {
				// 按菜品搜索前台财务统计表
				r002011s = r002011Service.getParameterizedReport(this.getEntityId(), this.getStartDate(), this.getEndDate(), this.getMenuId());
				// menuId goes into params only on the filtered path, so params has no menuId key
				// for unfiltered runs.
				this.params.put("menuId", this.getMenuId());
			}
			this.params.put("startDate", this.getStartDate());
			this.params.put("endDate", this.getEndDate());

		} catch (Exception e) {
			this.logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	@Override
	public String input() {
		return INPUT;
	}

	/**
	 * With required = true, Spring fails at wiring time when no IR002011Service bean is available.
	 */
	@Autowired(required = true)
	public void setIr002011Service(IR002011Service r002011Service) {
		this.r002011Service = r002011Service;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public List<R002011> getR002011s() {
		return r002011s;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

}
