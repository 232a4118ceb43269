/*
 * Holds a band of dates in two forms: startDate and endDate as java.util.Date, and sdate and edate
 * as strings, plus orign_Id. The class never converts between the two forms, so each setter
 * changes only its own field.
 */
package com.elnolin.eatery.reserve.bo;

import com.elnolin.bo.BaseDiff;

import java.util.Date;

public class ReserveBand extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String edate;
	/**
	 * Date is mutable and the getter returns the stored reference, so changing the returned object
	 * changes this bean.
	 */
	private Date endDate;
	private String orign_Id;
	private String sdate;
	private Date startDate;

	public String getEdate() {
		return edate;
	}

	public void setEdate(String edate) {
		this.edate = edate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getOrign_Id() {
		return orign_Id;
	}

	public void setOrign_Id(String orign_Id) {
		this.orign_Id = orign_Id;
	}

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
}
