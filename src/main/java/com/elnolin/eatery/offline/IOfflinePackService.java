/*
 * Declares the offline pack contract: rebuild the cache fully, build it only when data was added,
 * and fetch the upgrade package after a data version.
 */
package com.elnolin.eatery.offline;

import com.elnolin.core.IKeepClassMember;

public interface IOfflinePackService extends IKeepClassMember {
	
	/**
	 * 重新构建缓存
	 */
	public void restructure();
	
	/**
	 * 增量缓存，指有增加才有构建
	 */
	public void addStructure();
	
	/**
	 * 获取数据版本对应之后的升级包
	 */
	public String getUpdateFile(long dataVersion);
}
