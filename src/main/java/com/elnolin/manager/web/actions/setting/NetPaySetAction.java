package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.manager.cashdesk.service.IDiscountPlanService;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.manager.service.ISettingService;
import com.elnolin.manager.setting.service.IConfigService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class NetPaySetAction extends ActionSupport {
	
	private static final long serialVersionUID = -6091315023467616344L;
	@Autowired(required=true)
	private IConfigService configService;
	@Autowired(required=true)
	private IDiscountPlanService discountPlanService;
	@Autowired(required=true)
	private IDicService dicService;
	@Autowired(required=true)
	private ISettingService settingService;
	
	private List<DiscountPlan> discountPlans;
	
	/**
	 * The settings are kept as strings, exactly as config stores them, with no parsing here.
	 */
	private String taobaoAccount;
	private String onlinePayRatio;
	private String onlinePayRatioMode;
	private String onlinePayEnable;
	private String onlinePayMsg;
	private List<DicSysItem> dicSysItems;
	private String accountType;
	
	
	/**
	 * Any posted values are overwritten with the stored config.
	 */
	public String init(){
		discountPlans =  discountPlanService.listDiscountPlans();
		// Dictionary items for ACCOUNT_TYPE under the current system type, offered as the choices
		// for accountType.
		dicSysItems = dicService.getDicSysItems("ACCOUNT_TYPE",Platform.getSystemTypeId());
		accountType=configService.getConfigValue("ACCOUNT_TYPE");
		onlinePayEnable=configService.getConfigValue("ONLINEPAY_ENABLE");
		taobaoAccount = configService.getConfigValue("TAOBAO_ACCOUNT");
		onlinePayRatio = configService.getConfigValue("ONLINEPAY_RATIO");
		onlinePayRatioMode = configService.getConfigValue("ONLINEPAY_RATIOMODE");
		onlinePayMsg = configService.getConfigValue("ONLINEPAY_MSG");
		return SUCCESS;
	}
	public String save(){
		// Passes account, account type, enable flag, ratio and ratio mode as posted, with no
		// checking here; onlinePayMsg and the discount plans are only loaded by init and are not
		// passed.
		settingService.saveOnlinePaySettings(taobaoAccount,accountType,onlinePayEnable,onlinePayRatio,onlinePayRatioMode);
		return SUCCESS;
	}
	public List<DiscountPlan> getDiscountPlans() {
		return discountPlans;
	}
	
	public String getTaobaoAccount() {
		return taobaoAccount;
	}



	public void setTaobaoAccount(String taobaoAccount) {
		this.taobaoAccount = taobaoAccount;
	}



	public String getOnlinePayRatio() {
		return onlinePayRatio;
	}



	public void setOnlinePayRatio(String onlinePayRatio) {
		this.onlinePayRatio = onlinePayRatio;
	}



	public String getOnlinePayRatioMode() {
		return onlinePayRatioMode;
	}



	public void setOnlinePayRatioMode(String onlinePayRatioMode) {
		this.onlinePayRatioMode = onlinePayRatioMode;
	}


	public String getOnlinePayMsg() {
		return onlinePayMsg;
	}



	public void setOnlinePayMsg(String onlinePayMsg) {
		this.onlinePayMsg = onlinePayMsg;
	}



	public String getOnlinePayEnable() {
		return onlinePayEnable;
	}



	public void setOnlinePayEnable(String onlinePayEnable) {
		this.onlinePayEnable = onlinePayEnable;
	}
	public List<DicSysItem> getDicSysItems() {
		return dicSysItems;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	
	
	
}
