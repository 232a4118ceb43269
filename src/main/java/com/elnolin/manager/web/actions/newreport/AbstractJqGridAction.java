package com.elnolin.manager.web.actions.newreport;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R001002;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.system.bo.TimeArrange;
import com.elnolin.manager.web.actions.report.AbstractReportAction;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractJqGridAction<T> extends AbstractReportAction {

	private static final long serialVersionUID = 7424992819921846152L;

	@Autowired(required = true)
	protected IMapService mapService;

	@Autowired(required = true)
	protected IQueryBuilderFactory queryBuilderFactory;

	protected List<R001002.TimeArrangeVO> list;

	protected Map<String, Object> params;

	protected String date;

	protected String endH;

	protected String endM;

	protected String startH;

	protected String startM;
	
	protected String startDate;
	
	protected String endDate;

	protected List<?> rows;

	protected int total;

	protected int page;

	protected int records;

	protected T userData;

	@SuppressWarnings("unchecked")
	public String listTimeArrange() {
		try {
			params = new HashMap<String, Object>();
			date = String.format("%tF", new Date());
			list = new ArrayList<R001002.TimeArrangeVO>();
			R001002.TimeArrangeVO all = new R001002.TimeArrangeVO();
			all.setEndH("23");
			all.setEndM("59");
			all.setFixed(Boolean.TRUE.toString());
			all.setId("-1");
			all.setName(new String(mapService.getSourceValue("MULTI_000292", Platform
					.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())));
			all.setStartH("00");
			all.setStartM("00");
			list.add(all);
			QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(TimeArrange.class);
			queryBuilder.eq("ISVALID", TimeArrange.TRUE);
			List<TimeArrange> localResult = baseService.query(
					TimeArrange.class, queryBuilder);
			if (localResult != null) {
				for (TimeArrange pojo : localResult) {
					R001002.TimeArrangeVO vo = new R001002.TimeArrangeVO();
					Integer time = pojo.getEndTime();
					vo.setEndH(String.format("%02d", time / 60));
					vo.setEndM(String.format("%02d", time % 60));
					vo.setFixed(Boolean.TRUE.toString());
					vo.setId(pojo.getId());
					vo.setName(pojo.getName());
					time = pojo.getBeginTime();
					vo.setStartH(String.format("%02d", time / 60));
					vo.setStartM(String.format("%02d", time % 60));
					list.add(vo);
				}
			}
			all = new R001002.TimeArrangeVO();
			all.setEndH("23");
			all.setEndM("59");
			all.setFixed(Boolean.FALSE.toString());
			all.setId("-1");
			all.setName(new String(mapService.getSourceValue("MULTI_000493", Platform
					.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())));
			all.setStartH("00");
			all.setStartM("00");
			list.add(all);
		} catch (Exception e) {
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	/**
	 * @return the rows
	 */
	public List<?> getRows() {
		return rows;
	}

	/**
	 * @param rows
	 *            the rows to set
	 */
	public void setRows(List<?> rows) {
		this.rows = rows;
	}

	/**
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * @param total
	 *            the total to set
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * @return the page
	 */
	public int getPage() {
		return page;
	}

	/**
	 * @param page
	 *            the page to set
	 */
	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * @return the records
	 */
	public int getRecords() {
		return records;
	}

	/**
	 * @param records
	 *            the records to set
	 */
	public void setRecords(int records) {
		this.records = records;
	}

	/**
	 * @return the userData
	 */
	public T getUserData() {
		return userData;
	}

	/**
	 * @param userData
	 *            the userData to set
	 */
	public void setUserData(T userData) {
		this.userData = userData;
	}

	/**
	 * @return the list
	 */
	public List<R001002.TimeArrangeVO> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<R001002.TimeArrangeVO> list) {
		this.list = list;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the endH
	 */
	public String getEndH() {
		return endH;
	}

	/**
	 * @param endH
	 *            the endH to set
	 */
	public void setEndH(String endH) {
		this.endH = endH;
	}

	/**
	 * @return the endM
	 */
	public String getEndM() {
		return endM;
	}

	/**
	 * @param endM
	 *            the endM to set
	 */
	public void setEndM(String endM) {
		this.endM = endM;
	}

	/**
	 * @return the params
	 */
	public Map<String, Object> getParams() {
		return params;
	}

	/**
	 * @param params
	 *            the params to set
	 */
	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	/**
	 * @return the startH
	 */
	public String getStartH() {
		return startH;
	}

	/**
	 * @param startH
	 *            the startH to set
	 */
	public void setStartH(String startH) {
		this.startH = startH;
	}

	/**
	 * @return the startM
	 */
	public String getStartM() {
		return startM;
	}

	/**
	 * @param startM
	 *            the startM to set
	 */
	public void setStartM(String startM) {
		this.startM = startM;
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

}
