/*
 * XWork action that reports and performs licence activation through an injected
 * ILicenceActiveService. Request parameters fill the licence key and contact fields through
 * setters. execute only reads the activation state. active submits those fields and then reads the
 * state again, so the view gets both the ActiveResult and the current isActive value.
 */
package com.elnolin.manager.web.actions.shop;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.manager.local.service.ActiveResult;
import com.elnolin.manager.local.service.ILicenceActiveService;

/**
 * 店铺激活
 */
public class ShopActiveAction extends ActionSupport {

	private static final long serialVersionUID = 1L;
	
	private boolean active;
	
	private String licenceKey;
	private String shopName;
	private String linkman;
	private String phone; //手机
	private String email;

	private ActiveResult activeResult;
	
	
	private ILicenceActiveService licenceActiveService;
	
	
	
	public void setLicenceKey(String licenceKey) {
		this.licenceKey = licenceKey;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isActive() {
		return active;
	}


	public ActiveResult getActiveResult() {
		return activeResult;
	}

	public void setLicenceActiveService(ILicenceActiveService licenceActiveService) {
		this.licenceActiveService = licenceActiveService;
	}

	@Override
	public String execute() {
		active = licenceActiveService.isActive();
		return SUCCESS;
	}
	
	public String active(){
		
		try{
			// Any Throwable from the service, errors included, becomes an ActiveResult built with
			// 0 and the exception message, so a failed activation still reaches the status read
			// below and the SUCCESS result.
			activeResult = licenceActiveService.activeSystem2(licenceKey, shopName, linkman, this.phone, email);
		}catch(Throwable e){
			activeResult = new ActiveResult(0,e.getMessage(),null);
		}
		
		active = licenceActiveService.isActive();
		return SUCCESS;
	}


}
