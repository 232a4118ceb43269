package com.elnolin.eatery.ping.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.ping.PingSetting;

import java.util.List;

/**
 * 网络设备 PING 检查结果
 */
public interface IPingService extends IKeepClass {

	/**
	 * 不通的设备的提示信息
	 */
	List<String> getPingErrors();

	/**
	 * 不通的设备
	 */
	List<PingSetting> getErrorPings();
}
