package com.elnolin.eatery.mobile.server;

import java.io.File;

/**
 * Mobile offline sync: password, data version, total line count, and incremental data files.
 */
public interface IMobileService {

	/**
	 * 获取同步密码
	 * 
	 * @return String 同步密码
	 */
	public String getSyncPassword();

	/**
	 * 获取系统数据版本
	 * 
	 * @return String 系统数据版本
	 */
	public String getSystemDataVersion();

	/**
	 * 获取最新数据
	 * 
	 * @param startLine
	 *            开始行
	 * @return File 离线数据
	 */
	public File getUpdateData(int startLine);

	/**
	 * 获取离线数据数
	 * 
	 * @return int 离线数据数
	 */
	public int getDataCount();
}
