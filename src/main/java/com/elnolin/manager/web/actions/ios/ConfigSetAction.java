/*
 * Reads and writes client configuration items for the current entity, taken from
 * Platform.getEntityId(). list loads the items of the posted config group and attaches each item's
 * options. save and savePrintPara take a JSON array of strings in idsStr and pass it to the config
 * service; savePrintPara also passes shopMemo as a scope.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.setting.vo.ConfigVO;
import com.elnolin.manager.setting.service.IConfigService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 客户端参数设置
 *
 */
public class ConfigSetAction extends ActionSupport {

	private static final long serialVersionUID = 8930794896728111978L;

	private Gson gson = new Gson();
	
	@Autowired(required = true)
	private IConfigService configService;
	
	private String kindConfigCode;
	
	private List<ConfigVO> configs;
	
	private String idsStr;
	
	
	private String shopMemo;
	
	public String list(){
		this.configs = new ArrayList<ConfigVO>();
		// The SYS_CONFIG page merges three groups in a fixed order: system, service fee, then cash
		// menu. A group that returns null is skipped.
		if("SYS_CONFIG".equals(this.kindConfigCode)){
			 List<ConfigVO> sysConfigs = this.configService.searchConfigs(Platform.getEntityId(),"SYS_CONFIG",1);
			 
			 List<ConfigVO> serviceFeeConfigs = this.configService.searchConfigs(Platform.getEntityId(),"SERVICEFEE_CONFIG",1);
			 
			 List<ConfigVO> cashMenuConfigs = this.configService.searchConfigs(Platform.getEntityId(),"CASHMENU_CONFIG",1);
			 
			 if(sysConfigs != null){
				 this.configs.addAll(sysConfigs);
			 }
			 if(serviceFeeConfigs != null){
				 this.configs.addAll(serviceFeeConfigs);
			 }
			 if(cashMenuConfigs != null){
				 this.configs.addAll(cashMenuConfigs);
			 }
		}else{
			// Any other code is passed straight through, with the same trailing argument 1 as the
			// merged queries.
			this.configs = this.configService.searchConfigs(Platform.getEntityId(),kindConfigCode,1);
		}

		for (ConfigVO c : this.configs) {
			// Each item costs one options query.
			c.setOptions(this.configService.getConfigOptions(c.getId()));
		}

		return "success";
	}
	
	

	public String save(){

		// idsStr must be a JSON string array such as ["a","b"]. The meaning of each entry is left
		// to the config service.
		String[] configs = gson.fromJson(idsStr, String[].class);
		
		this.configService.updateConfigValues(configs,Platform.getEntityId());
		return "success";
	}
	
	public String savePrintPara(){
		String[] configs = this.gson.fromJson(this.idsStr, String[].class);
		this.configService.updateConfigValuesByScope(configs,Platform.getEntityId(),this.shopMemo);
		return "success";
	}



	public List<ConfigVO> getConfigs() {
		return configs;
	}



	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}



	public void setKindConfigCode(String kindConfigCode) {
		this.kindConfigCode = kindConfigCode;
	}



	public void setShopMemo(String shopMemo) {
		this.shopMemo = shopMemo;
	}

}
