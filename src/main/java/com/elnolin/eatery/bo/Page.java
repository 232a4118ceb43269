package com.elnolin.eatery.bo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged query: the requested page (1-based) and size, the total count, the page
 * count and the rows of the page.
 */
public class Page<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 当前页, 从1开始
	 */
	private int showPage = 1;

	/**
	 * 每页记录数
	 */
	private int pageSize = 10;

	/**
	 * 总记录数
	 */
	private int recordCount;

	/**
	 * 总页数
	 */
	private int pageCount;

	private List<T> records;

	/**
	 * Works out the page count from the record count and keeps the shown page within 1..pageCount.
	 * Call after setRecordCount and before reading getFirstResult.
	 */
	public void page() {
		if (pageSize <= 0) {
			pageSize = 10;
		}
		pageCount = (recordCount + pageSize - 1) / pageSize;
		if (showPage > pageCount) {
			showPage = pageCount;
		}
		if (showPage < 1) {
			showPage = 1;
		}
	}

	/**
	 * Index (0-based) of the first row of the shown page.
	 */
	public int getFirstResult() {
		return (showPage - 1) * pageSize;
	}

	public int getShowPage() {
		return showPage;
	}

	public void setShowPage(int showPage) {
		this.showPage = showPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public List<T> getRecords() {
		return records;
	}

	public void setRecords(List<T> records) {
		this.records = records;
	}
}
