package com.elnolin.platform.system;

/**
 * 系统设置：每种程序（收银、会员、多店、后台等）给出自己的系统类型，启动时据此载入 SystemType。
 */
public interface ISystemSetting {

	/**
	 * @return SystemType.SYSTEM_TYPE_* 之一
	 */
	Short getSystemType();
}
