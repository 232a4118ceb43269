/*
 * Wraps an InstanceGetBill together with a people count, an order code and a memo, and bases
 * identity only on the wrapped object's id. Both equals and hashCode read that id, so wrappers
 * with the same id collapse to one entry in a HashSet or HashMap whatever their other fields hold.
 */
package com.elnolin.eatery.server.vo;

import com.elnolin.kitchen.bo.InstanceGetBill;

import org.apache.commons.lang.StringUtils;

public class InstanceGetBillVO {
	private InstanceGetBill instanceGetBill;
	
	private int peopleCount;
	
	private int orderCode;
	
	private String memo;

	public InstanceGetBill getInstanceGetBill() {
		return instanceGetBill;
	}

	public void setInstanceGetBill(InstanceGetBill instanceGetBill) {
		this.instanceGetBill = instanceGetBill;
	}
	
	public int getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}

	public int getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(int orderCode) {
		this.orderCode = orderCode;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Override
	public boolean equals(Object obj) {
		 if (null == obj) {
	            return false;
	        }
		 if (obj == this) {
	            return true;
	        }
		 if(!(obj instanceof InstanceGetBillVO)){
			 return false;
		 }
		 InstanceGetBillVO instance = (InstanceGetBillVO)obj;
		 // Equal only when both sides wrap an object and StringUtils.equals finds the ids equal;
		 // since that method treats two null ids as equal, two wrappers whose ids are both null
		 // match, while a wrapper with no InstanceGetBill equals only itself.
		 if(instance.getInstanceGetBill() != null && this.getInstanceGetBill() != null
				 && StringUtils.equals(instance.getInstanceGetBill().getId(), this.getInstanceGetBill().getId())){
			 return true;
		 }
		 return false;
	}

	@Override
	public int hashCode() {
		// Returning 0 for a missing wrapped object or id keeps hashCode consistent with equals,
		// because wrappers that compare equal with null ids both hash to 0.
		if (this.getInstanceGetBill() == null || this.getInstanceGetBill().getId() == null) {
			return 0;
		}
		return this.getInstanceGetBill().getId().hashCode();
	}
	
}
