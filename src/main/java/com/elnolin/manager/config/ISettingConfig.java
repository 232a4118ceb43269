/*
 * Exposes the restaurant system type as a shared constant from SystemType.
 */
package com.elnolin.manager.config;

import com.elnolin.eatery.security.bo.SystemType;

public interface ISettingConfig {

	/**
	 * 餐厅系统类型
	 */
	public static final Short restSystemType = SystemType.SYSTEM_TYPE_REST;
}
