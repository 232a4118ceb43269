package com.elnolin.eatery.offline;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.offline.bo.OfflineDevice;
import com.elnolin.eatery.offline.bo.SyncConfirm;
import com.elnolin.eatery.offline.bo.SyncTotal;

import java.util.List;

/**
 * Offline sync for devices: register a device, refresh data since a version, page out records by
 * offset and limit, then confirm what was received.
 */
public interface IOfflineSyncService extends IKeepClass {
	/**
	 * 判断指定的客户端是否存在
	 * 
	 * @param deviceId
	 * @return
	 */
	Boolean isExist(String deviceId);

	/**
	 * 创建一个离线设备，自动分配一个ID
	 * 
	 * @return 创建的离线设备
	 */
	OfflineDevice createOfflineDevice();

	/**
	 * 更新离线数据
	 * 
	 * @param shopId
	 * @param lastSyncVer
	 * @return 总记录数与最新的记录版本号
	 */
	SyncTotal updateOfflineDatas(String shopId, long lastSyncVer);

	/**
	 * 取出可以发送的记录
	 * 
	 * @param deviceId
	 * @param offset
	 * @param limit
	 * @return
	 */
	List getDatas(String deviceId, int offset, int limit);

	/**
	 * 已经收到的同步通知
	 * 
	 * @param list
	 */
	void confirmRecives(final String deviceId, List<SyncConfirm> list);

}
