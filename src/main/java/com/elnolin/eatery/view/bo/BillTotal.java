/*
 * Holds totals for one business date: counts and amounts for three groups named end, unshift and
 * active, plus a display title. The constructor starts every count and amount at zero and derives
 * the title from the date; setters then overwrite single fields.
 */
package com.elnolin.eatery.view.bo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.utils.DateUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 支付总汇
 * 
 */
public class BillTotal implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Date bizDate;

	private Integer endCount;

	private Double endAmount;

	private Integer unshiftCount;

	private Double unshiftAmount;

	private Integer activeCount;

	private Double activeAmount;
	
	private String title;

	public BillTotal(Date bizDate) {
		this.bizDate = bizDate;
		this.endCount = 0;
		this.endAmount =0d;
		this.unshiftCount = 0;
		this.unshiftAmount = 0d;
		this.activeCount = 0;
		this.activeAmount = 0d;
		// A null date leaves the title null. setBizDate does not recompute the title later.
		if(bizDate != null){
			this.title = DateUtils.DATE_FORMAT.format(bizDate);
		}
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getBizDate() {
		return bizDate;
	}

	public void setBizDate(Date bizDate) {
		this.bizDate = bizDate;
	}

	public Integer getEndCount() {
		return endCount;
	}

	public void setEndCount(Integer endCount) {
		this.endCount = endCount;
	}

	public Double getEndAmount() {
		return endAmount;
	}

	public void setEndAmount(Double endAmount) {
		// A null amount becomes 0, keeping the zero baseline set by the constructor.
		this.endAmount = endAmount == null ? 0d : endAmount;
	}

	public Integer getUnshiftCount() {
		return unshiftCount;
	}

	public void setUnshiftCount(Integer unshiftCount) {
		this.unshiftCount = unshiftCount;
	}

	public Double getUnshiftAmount() {
		return unshiftAmount;
	}

	public void setUnshiftAmount(Double unshiftAmount) {
		this.unshiftAmount = unshiftAmount == null ? 0d : unshiftAmount;
	}

	public Integer getActiveCount() {
		return activeCount;
	}

	public void setActiveCount(Integer activeCount) {
		this.activeCount = activeCount;
	}

	public Double getActiveAmount() {
		return activeAmount;
	}

	public void setActiveAmount(Double activeAmount) {
		// Stored as given, null included.
		this.activeAmount = activeAmount;
	}


}
