/*
 * Reads and writes system configuration for the current entity. add() lists the config items of
 * one kind with their options attached. listConfigItemOption() and find() look up one item's
 * options or value by code, and save() hands a submitted array to the config service.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.setting.vo.ConfigVO;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.eatery.system.bo.ConfigItemOption;
import com.elnolin.manager.setting.service.IConfigService;

import java.util.List;

public class SystemConfigAction extends ActionSupport{
	private static final long serialVersionUID = 2550986037167115866L;
	
	private IConfigService configService;
	
	private List<ConfigVO> configItems;
	
	private List<ConfigItemOption> configItemOptions;
	
	private String kindConfigCode;
	
	private String[] arr;
	
	private String code;
	
	private String value;
	
	
	public String add() {
		configItems = configService.searchConfigs(Platform.getEntityId(), kindConfigCode, 1);
		// The cast through a raw List requires each element to actually be a ConfigItem; any other
		// element throws ClassCastException here. Options are attached one item at a time, with
		// one service call per item.
		for (ConfigItem item : (List<ConfigItem>) (List) configItems) {
			List<ConfigItemOption> itemOptions = configService.getConfigOptions(item.getId());
			item.setConfigItemOptions(itemOptions);
		}
		return SUCCESS;
	}
	
	public String listConfigItemOption() {
		ConfigItem item = configService.getConfigItem(code);
		// An unknown code leaves configItemOptions null.
		if (item != null) {
			configItemOptions = configService.getConfigOptions(item.getId());
		}
		return SUCCESS;
	}
	
	public String save() {
		configService.updateConfigValues(arr, Platform.getEntityId());
		return SUCCESS;
	}
	
	public String find() {
		value = configService.getConfigValue(code);
		return SUCCESS;
	}

	public List<ConfigVO> getConfigItems() {
		return configItems;
	}

	public List<ConfigItemOption> getConfigItemOptions() {
		return configItemOptions;
	}

	public void setConfigService(IConfigService configService) {
		this.configService = configService;
	}

	public void setKindConfigCode(String kindConfigCode) {
		this.kindConfigCode = kindConfigCode;
	}

	public void setArr(String[] arr) {
		this.arr = arr;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}
}
