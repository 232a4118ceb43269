/*
 * Lets the shop switch local member data on or off. init() reports whether a local member record
 * exists as Base.TRUE or Base.FALSE, and save() reloads or clears member data according to the
 * submitted flag.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.manager.card.service.IShopMemberService;

public class ShopMemberConfigAction extends ActionSupport{

	private static final long serialVersionUID = -4309197137797920165L;
	
	private IShopMemberService shopMemberService;
	
	private Short isLocal;
	
	public String init(){
		
		isLocal = this.shopMemberService.getLocalMember()==null?Base.FALSE:Base.TRUE;
		
		return SUCCESS;
	}
	
	public String save(){
		
		// isLocal must be bound before save() runs, because a null value throws
		// NullPointerException here. Any value other than Base.TRUE clears the member data.
		if(isLocal.equals(Base.TRUE)){
			this.shopMemberService.reloadMember();
		}else{
			this.shopMemberService.clearMember();
		}
		
		return SUCCESS;
	}

	public void setShopMemberService(IShopMemberService shopMemberService) {
		this.shopMemberService = shopMemberService;
	}

	public Short getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(Short isLocal) {
		this.isLocal = isLocal;
	}
	
	
}
