/*
 * Serves offline devices: it registers each device under the next sequential code, rebuilds a
 * device's wait list of records to send, pages those records back as entities, and removes list
 * entries once the device confirms the version it received. The wait list links the methods:
 * updateOfflineDatas fills it and reports its size, getDatas reads it in SORTCODE order, and
 * confirmRecives shrinks it. Table names on the list are turned into entity classes through
 * tableClassRegist, and names with no registered class are skipped. Methods are read-only
 * transactions by default; the three that write declare their own writable transaction.
 */
package com.elnolin.eatery.offline.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.offline.IOfflineSyncService;
import com.elnolin.eatery.offline.bo.OfflineDevice;
import com.elnolin.eatery.offline.bo.OfflineWaitSendList;
import com.elnolin.eatery.offline.bo.SyncConfirm;
import com.elnolin.eatery.offline.bo.SyncTotal;
import com.elnolin.eatery.offline.dao.IOfflineDAO;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.TransactionLockUtils;
import com.elnolin.protocol.ITableClassRegist;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 离线同步Service
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class OfflineSyncServiceImpl implements IOfflineSyncService {

	private ITableClassRegist tableClassRegist;

	private IBaseDAO baseDAO;
	private IOfflineDAO offlineDAO;
	private final Lock createDeviceLock = new ReentrantLock();

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	private ITypeService typeService;

	@Autowired(required = true)
	public void setTableClassRegist(ITableClassRegist tableClassRegist) {
		this.tableClassRegist = tableClassRegist;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setOfflineDAO(IOfflineDAO offlineDAO) {
		this.offlineDAO = offlineDAO;
	}

	/**
	 * Writes, and holds a lock of this instance until its transaction completes, so two callers in
	 * this instance cannot both read the same highest CODE and save the same new code.
	 */
	@Transactional(readOnly = false)
	public OfflineDevice createOfflineDevice() {
		// Taken before the server check, so a call rejected there still holds the lock until its
		// transaction ends.
		TransactionLockUtils.lockUntilCompletion(createDeviceLock);
		// An entity id is required only on a server install; elsewhere a device is created without
		// one.
		if (typeService.isServer()) {
			// 如果是server，检测entityId
			if (StringUtil.isEmpty(Platform.getEntityId())) {
				throw new BizException("MULTI_000893");
			}
		}

		/**
		 * 创建时候防止序列号重复
		 */
		QueryBuilder query = queryBuilderFactory
				.createQueryBuilder(OfflineDevice.class);
		// Descending CODE with a limit of 1 fetches only the highest code; e.g. highest 7 gives a
		// new code of 8.
		query.orderByDesc("CODE");
		List<OfflineDevice> l = baseDAO.queryForList(OfflineDevice.class, query,
				0, 1);
		// An empty device table starts numbering at 1.
		int newCode = 1;
		if (l != null && !l.isEmpty()) {
			newCode = l.iterator().next().getCode();
			newCode++;
		}
		OfflineDevice device = new OfflineDevice();
		device.setCode(newCode);
		baseDAO.save(device);
		return device;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnolin.eatery.offline.IOfflineSyncService#getDatas(java.lang.String,
	 * int, int)
	 */
	public List getDatas(String offlineDeviceId, int start, int limit) {
		// Each wait-list row names a table and a source id; the matching record is loaded and
		// returned in place of the row.
		QueryBuilder query = this.queryBuilderFactory
				.createQueryBuilder(OfflineWaitSendList.class);
		query.eq("OFFLINEDEVICEID", offlineDeviceId);
		query.orderByAsc("SORTCODE");

		List<OfflineWaitSendList> l = this.baseDAO.queryForList(
				OfflineWaitSendList.class, query, start, limit);
		// An empty page returns null rather than an empty list.
		if (l == null || l.isEmpty()) {
			return null;
		}
		List<Base> result = new ArrayList<Base>();
		Class cls;
		for (OfflineWaitSendList os : l) {
			// Rows whose table name has no registered class are dropped, so a page can hold fewer
			// than limit items.
			cls = tableClassRegist.getClass(os.getTableName());
			if (cls != null)
				result.add((Base) baseDAO.get(cls, os.getSourceId()));
		}
		return result;
	}

	@Transactional(readOnly = false)
	public SyncTotal updateOfflineDatas(String offlineDeviceId,
			long lastSyncversion) {
		// The version is read before the refresh runs and is returned with the count.
		Long newLastSyncVersion = offlineDAO.getLastDataVersion();
		offlineDAO.refreshOfflineDatas(offlineDeviceId, lastSyncversion);
		QueryBuilder query = this.queryBuilderFactory
				.createQueryBuilder(OfflineWaitSendList.class);
		query.eq("OFFLINEDEVICEID", offlineDeviceId);
		// The count covers every wait-list row of the device, including rows left over from
		// earlier syncs that were never confirmed.
		return new SyncTotal(newLastSyncVersion, baseDAO.count(
				OfflineWaitSendList.class, query));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnolin.eatery.offline.IOfflineSyncService#isExist(java.lang.String)
	 */
	public Boolean isExist(String offlineDeviceId) {
		// Existence is judged by a primary-key lookup only.
		OfflineDevice dev = this.baseDAO.get(
				OfflineDevice.class, offlineDeviceId);
		return dev == null ? false : true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnolin.eatery.offline.IOfflineSyncService#confirmRecives(java.lang
	 * .String, java.util.List)
	 */
	@Transactional(readOnly = false)
	public void confirmRecives(String offlineDeviceId, List<SyncConfirm> datas) {
		// A null or empty confirmation list does nothing.
		if (datas == null || datas.isEmpty())
			return;
		Class cls;
		Base base;
		for (SyncConfirm confirm : datas) {
			cls = tableClassRegist.getClass(confirm.getTableName());
			// Confirmations for unregistered table names are skipped.
			if (cls == null)
				continue;
			base = (Base) baseDAO.get(cls, confirm.getId());
			// An entry is removed only if the record still exists and its current version equals
			// the confirmed one; e.g. stored 12 against confirmed 11 leaves the entry on the list,
			// as does a record that no longer loads.
			if (base != null && base.getLastVer().equals(confirm.getLastVer())) {
				offlineDAO.removeWaitList(offlineDeviceId,
						confirm.getTableName(), confirm.getId());
			}
		}
	}

}
