package com.elnolin.eatery.setting.vo;

import java.util.List;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.eatery.system.bo.ConfigItemOption;

/**
 * A configuration item with its options and the shop's value (ConfigService.getSystemConfigItems).
 * It is a ConfigItem: the actions read lists of it as ConfigItem.
 */
public class ConfigVO extends ConfigItem implements IKeepClassMember {

	private static final long serialVersionUID = 1L;

	private List<ConfigItemOption> options;

	private String val;

	public List<ConfigItemOption> getOptions() {
		return options;
	}

	public void setOptions(List<ConfigItemOption> options) {
		this.options = options;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}
}
