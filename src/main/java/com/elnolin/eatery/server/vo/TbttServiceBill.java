package com.elnolin.eatery.server.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
  * 类名称: TbttServiceBill
  */
public class TbttServiceBill implements IKeepClassMember,Serializable{
	private static final long serialVersionUID = 3152403610066765027L;
	
	/**
	 * The bill this wrapper carries; every field here is optional and starts out null.
	 */
	private ServiceBill serviceBill;
	
	/**
	 * Left null until set, so readers must allow for no path.
	 */
	private String urlPath = null;

	/**
	 * 提示
	 */
	private String tip;
	
	/**
	 * @return the serviceBill
	 */
	public ServiceBill getServiceBill() {
		return serviceBill;
	}
	/**
	 * @param serviceBill the serviceBill to set
	 */
	public void setServiceBill(ServiceBill serviceBill) {
		this.serviceBill = serviceBill;
	}
	/**
	 * @return the urlPath
	 */
	public String getUrlPath() {
		return urlPath;
	}
	/**
	 * @param urlPath the urlPath to set
	 */
	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}
	/**
	 * @return the tip
	 */
	public String getTip() {
		return tip;
	}
	/**
	 * @param tip the tip to set
	 */
	public void setTip(String tip) {
		this.tip = tip;
	}
}
