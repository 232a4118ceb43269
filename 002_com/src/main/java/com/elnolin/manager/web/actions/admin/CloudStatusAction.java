package com.elnolin.manager.web.actions.admin;

import com.opensymphony.xwork2.ActionSupport;

public class CloudStatusAction extends ActionSupport {
	private static final long serialVersionUID = -6780878226172275167L;
	private String capacityStatus;
	private String validUntil;
	private String setData;
	private String memberData;
	private String rawData;
	private String operatingData;
	
	@Override
	public String execute() {
		
		capacityStatus = "120M*/1G*";
		validUntil = "2013-08-10";
		setData = "3M*";
		memberData = "1M*";
		rawData = "2M*";
		operatingData = "100M*";
		return SUCCESS;
	}

	public String getCapacityStatus() {
		return capacityStatus;
	}

	public String getValidUntil() {
		return validUntil;
	}

	public String getSetData() {
		return setData;
	}

	public String getMemberData() {
		return memberData;
	}

	public String getRawData() {
		return rawData;
	}

	public String getOperatingData() {
		return operatingData;
	}
}
