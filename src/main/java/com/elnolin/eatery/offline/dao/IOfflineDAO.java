/*
 * Declares persistence for offline devices: refreshing a device's data from a version, removing
 * waiting entries, reading the latest data versions, and paging offline data lists.
 */
package com.elnolin.eatery.offline.dao;

import com.elnolin.eatery.offline.bo.OfflineDataList;
import com.elnolin.query.QueryBuilder;

import java.util.List;

public interface IOfflineDAO {
	public void refreshOfflineDatas(String offlineDeviceId,long datVersion);
	public void removeWaitList(String offlineDeviceId,String uniqKey,String fromUniqKey);
	public Long getLastDataVersion();
	public List<OfflineDataList> queryOfflineDataList(QueryBuilder queryBuilder,int page,int size);
	public Long getOfflineLastDataVersion(String offlineDeviceId);
}
