/*
 * Reports SystemType.SYSTEM_TYPE_REST as the type code that SystemInitServiceImpl loads at
 * startup.
 */
package com.elnolin.platform.system.impl;

import com.elnolin.eatery.security.bo.SystemType;
import com.elnolin.platform.system.ISystemSetting;

public class RestManagerSystemSetting implements ISystemSetting {

	@Override
	public Short getSystemType() {
		return SystemType.SYSTEM_TYPE_REST;
	}

}
