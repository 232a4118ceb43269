/*
 * Action for setting up a shop. It checks whether the shop is already initialised, connects to the
 * server with a shop code and password, creates the local shop with an admin account, and exposes
 * pending messages. Each public method delegates to one of the injected ISystemInitService,
 * ICloudService or IMessageService and returns SUCCESS. Request parameters arrive through the
 * setters, and results are left in fields that the getters read.
 */
package com.elnolin.manager.web.actions.shop;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.protocol.client.service.ISystemInitService;
import com.elnolin.eatery.security.bo.Agent;
import com.elnolin.eatery.server.IMessageService;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.vo.Message;
import com.elnolin.manager.local.service.ICloudService;

import java.util.List;

/**
 * 店铺初始化
 */
public class ShopInitAction extends ActionSupport{

	private static final long serialVersionUID = -2215361345235375367L;
	private ISystemInitService systemInitService;
	private IMessageService messageService;
	private ICloudService cloudService;
	private String shopCode;
	private String initPassword;
	private String shopName;
	private String shopSpell;
	private String adminName;
	private String adminPwd;
	
	private Short isInit;
	
	private Agent agent;
	private List<Message> messages;
	
	private String lang;
	
	public void setMessageService(IMessageService messageService) {
		this.messageService = messageService;
	}

	/**
	 * Copies the service's current messages into messages, read back through getMessages.
	 */
	public String scanMsg(){
		this.messages = messageService.getMessages();
		return SUCCESS;
	}

	public String initSeverSystem(){
		systemInitService.connectAndLogin(shopCode, initPassword);
		return SUCCESS;
	}
	
	public String initLocalSystem(){
		cloudService.initShop(shopName, shopSpell, adminName, adminPwd, null);
		return SUCCESS;
	}
	
	public String checkInit(){
		// Turns the boolean into a Short, so getIsInit yields 1 for an initialised shop and 0 for
		// one that is not.
		this.isInit = systemInitService.isShopInited()?(short)1:0;
		this.agent = systemInitService.getAgentInfo();
		// The Platform default language changes only when a non-empty lang parameter was sent;
		// otherwise the current default stays as it was.
		if(!StringUtil.isEmpty(this.lang)){
			Platform.setDefaultLanguage(this.lang);
		}
		return SUCCESS;
	}

	public Short getIsInit() {
		return isInit;
	}

	public void setIsInit(Short isInit) {
		this.isInit = isInit;
	}

	public Agent getAgent() {
		return agent;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public void setInitPassword(String initPassword) {
		this.initPassword = initPassword;
	}
	
	public void setSystemInitService(ISystemInitService systemInitService) {
		this.systemInitService = systemInitService;
	}
	
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setShopSpell(String shopSpell) {
		this.shopSpell = shopSpell;
	}

	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}

	public void setAdminPwd(String adminPwd) {
		this.adminPwd = adminPwd;
	}

	public void setCloudService(ICloudService cloudService) {
		this.cloudService = cloudService;
	}
	
	public List<Message> getMessages() {
		return messages;
	}
	
	public void setLang(String lang) {
		this.lang = lang;
	}
	
}
