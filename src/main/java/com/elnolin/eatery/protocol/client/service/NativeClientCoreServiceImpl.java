/*
 * Stores incoming bags of objects in a local SQL map database and pushes pending local changes to
 * a server session. saveItems does the saving for both entry points: saveInitialize uses the
 * primary client and save uses the backup client. Within one transaction it looks up each Base
 * object, writes any attached image, then inserts the object or updates it if the version allows.
 * It returns ResultItem receipts. sendRecords loads the objects named by WaitSendRecord rows and
 * writes them in Save batches, while confirmSend deletes the WaitSendRecord rows that match given
 * ResultItems. tableClassRegist must be set first, since both paths map between classes and table
 * names through it.
 */
package com.elnolin.eatery.protocol.client.service;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.elnolin.bo.Base;
import com.elnolin.protocol.ITableClassRegist;
import com.elnolin.protocol.bo.WaitSendRecord;
import com.elnolin.protocol.domain.item.AbstractBagItem;
import com.elnolin.protocol.domain.item.AbstractResultItem;
import com.elnolin.protocol.domain.item.InitializeResult;
import com.elnolin.protocol.domain.item.ObjectItem;
import com.elnolin.protocol.domain.item.ResultItem;
import com.elnolin.protocol.domain.item.Save;
import com.elnolin.protocol.domain.item.SaveResult;
import com.elnolin.protocol.domain.sort.Operator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NativeClientCoreServiceImpl implements IClientCoreService {

	private static final Logger logger = LoggerFactory.getLogger(NativeClientCoreServiceImpl.class);

	private ITableClassRegist tableClassRegist;
	private String shopId;

	/**
	 * 本地客户端持久化保存的Dao sqlMapClient
	 */
	private SqlMapClient sqlMapClient;

	/**
	 * 本地客户端持久化备份保存Dao backupSqlMapClient
	 */
	private SqlMapClient backupSqlMapClient;

	/**
	 * Caps the objects per Save message in sendRecords; 120 pending records go out as batches of
	 * 50, 50 and 20.
	 */
	private static int maxBatchSize = 50;
	private static final String imageDirSuffix = File.separator + ".images" + File.separator;
	private static String imageDir = imageDirSuffix;

	@Override
	public SaveResult saveInitialize(InitializeResult item) {
		return saveItems(item, false);
	}

	/**
	 * Returns null for an empty bag or when an SQLException aborts the transaction. Otherwise it
	 * returns a successful SaveResult with one ResultItem per Base object that got through, even
	 * when a stored row was left unchanged. Items that are not Base objects are skipped.
	 */
	private SaveResult saveItems(AbstractBagItem item, boolean useBackup) {
		if (item.getItems() == null || item.getItems().isEmpty()) {
			return null;
		}
		List<ResultItem> resultObjects = new ArrayList<ResultItem>();// 返回的操作成功的对象id
		SqlMapClient tempSqlMapClient = useBackup ? backupSqlMapClient : sqlMapClient;
		try {
			tempSqlMapClient.startTransaction();

			for (ObjectItem curr : item.getItems()) {
				Object o = curr.getItem();
				if (!(o instanceof Base)) {
					continue;
				}
				Base baseObject = (Base) o;
				// The simple class name picks the SQL map namespace, so a class Foo needs
				// Foo.find, Foo.insert and Foo.update statements.
				String name = baseObject.getClass().getSimpleName();
				try {
					Object obj = tempSqlMapClient.queryForObject(name + ".find", baseObject.getId());

					// The image is written before the row, so an IOException or a rejected file
					// name skips this object's save and its ResultItem while the rest of the bag
					// continues.
					if (curr.getFile() != null && curr.getFile().length > 0) {
						File imageFile = getImageFile(shopId, name, curr.getFileName());
						FileOutputStream fos = new FileOutputStream(imageFile);
						try {
							fos.write(curr.getFile());
							fos.flush();
						} finally {
							fos.close();
						}
					}

					if (obj == null) {
						tempSqlMapClient.insert(name + ".insert", baseObject);
					} else {
						Base oldBaseObject = (Base) obj;
						// Overwrites only when either version is missing or the incoming one is
						// strictly newer: stored 5 with incoming 5 or 4 keeps the row, while
						// incoming 6 replaces it.
						if (oldBaseObject.getLastVer() == null || baseObject.getLastVer() == null) {
							tempSqlMapClient.update(name + ".update", baseObject);
						} else if (baseObject.getLastVer() > oldBaseObject.getLastVer()) {
							tempSqlMapClient.update(name + ".update", baseObject);
						}
					}
					resultObjects.add(new ResultItem(tableClassRegist.getTableName(baseObject.getClass()),
							baseObject.getId(), baseObject.getLastVer()));
				} catch (IOException e) {
					logger.error("saveAndBroadCast(AbstractBagItem,boolean) - 保存广播或数据出错\ufffd" + " - baseObject=" + baseObject + ", name="
							+ name + ", e=" + e, e); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (IllegalArgumentException e) {
					logger.error("saveAndBroadCast(AbstractBagItem,boolean) - 保存广播或数据出错\ufffd" + " - baseObject=" + baseObject + ", name="
							+ name + ", e=" + e, e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			// Only an SQLException reaches the outer handler and fails the whole bag;
			// endTransaction in finally always ends the transaction and its own errors are
			// swallowed.
			tempSqlMapClient.commitTransaction();
			return new SaveResult(true, resultObjects);
		} catch (SQLException e) {
			logger.error("saveAndBroadCast(AbstractBagItem,boolean ) - 保存广播或数据出错\ufffd" + " - e=" + e, e); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		} finally {
			try {
				tempSqlMapClient.endTransaction();
			} catch (Exception e) {

			}
		}
	}

	@Override
	public SaveResult save(Save item) {
		return saveItems(item, true);
	}

	@Override
	public void confirmSend(AbstractResultItem item) {
		// Each ResultItem's id, version and name form the delete key, matching the fields
		// saveItems puts in its receipts. A failed delete is logged and the loop goes on, so the
		// commit keeps the deletes that succeeded.
		List<ResultItem> resultItems = item.getItems();
		if (resultItems == null || resultItems.isEmpty()) {
			return;
		}

		try {
			sqlMapClient.startTransaction();
			for (ResultItem curr : resultItems) {
				WaitSendRecord t = new WaitSendRecord();
				t.setSourceId(curr.getId());
				t.setLastVer(curr.getVersion());
				t.setName(curr.getName());
				try {
					this.sqlMapClient.delete("WaitSendRecord.delete", t); //$NON-NLS-1$
				} catch (SQLException e) {
					logger.error("confirmSend(AbstractResultItem) - e=" + e, e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

			sqlMapClient.commitTransaction();
		} catch (SQLException e) {
			logger.error("confirmSend(AbstractResultItem) - e1=" + e, e); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			try {
				sqlMapClient.endTransaction();
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * Rejects any name whose canonical path leaves the lowercased image directory with
	 * IllegalArgumentException; "../x.png" is one example. A failed canonicalisation is rejected
	 * the same way. Missing parent directories are created.
	 */
	protected File getImageFile(String shopId, String name, String fileName) {
		String imagePath = String.format("%s%s", //$NON-NLS-1$
				imageDir.toLowerCase(), fileName.toLowerCase());
		File file = new File(imagePath);
		File baseDir = new File(imageDir.toLowerCase());
		try {
			String basePath = baseDir.getCanonicalPath();
			// The trailing separator stops a sibling directory such as ".images2" from passing the
			// prefix test.
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			if (!file.getCanonicalPath().startsWith(basePath)) {
				throw new IllegalArgumentException("fileName=" + fileName); //$NON-NLS-1$
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("fileName=" + fileName, e); //$NON-NLS-1$
		}
		File parent = file.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
		return file;
	}

	@Override
	public void sendRecords(IoSession session) {
		// Sending does not delete the pending rows; they remain until confirmSend removes them.
		if (session == null || !session.isConnected()) {
			return;
		}
		WaitSendRecord t = new WaitSendRecord();
		List<WaitSendRecord> waitSendRecords;
		try {
			waitSendRecords = this.sqlMapClient.queryForList("WaitSendRecord.query", t); //$NON-NLS-1$
		} catch (SQLException e) {
			logger.error("sendRecords(IoSession) - 向服务器端传输数据出错 e1=" + e, e); //$NON-NLS-1$
			return;
		}

		List<ObjectItem> batch = new ArrayList<ObjectItem>();
		for (WaitSendRecord waitSendRecord : waitSendRecords) {

			// 根据名称从注册表中取Class
			Class<?> dClass = tableClassRegist.getClass(waitSendRecord.getName().toUpperCase());
			// Names are uppercased before the lookup; a record with no registered class, or whose
			// object cannot be loaded, is logged and skipped.
			if (dClass == null) {
				logger.error(
						"sendShopRecord(IoSession, Long, ISendCallback) - 找不到表名对应的对象类,请与程序员或数据库管理员联系,表名=" + waitSendRecord.getName()); //$NON-NLS-1$
				continue;
			}

			String name = dClass.getSimpleName();
			StringBuffer findByIdStatementName = new StringBuffer().append(name).append(".find"); //$NON-NLS-1$
			Object objTemp;
			try {
				objTemp = this.sqlMapClient.queryForObject(findByIdStatementName.toString(), waitSendRecord.getSourceId());
			} catch (Throwable e1) {
				logger.error("sendShopRecord(IoSession, Long, ISendCallback) - 对象映射关系出错,请与开发人员联系,表名=" + waitSendRecord.getName(), e1); //$NON-NLS-1$
				continue;
			}
			Base baseObject = (Base) objTemp;

			batch.add(new ObjectItem(baseObject, null, null));
			if (batch.size() >= maxBatchSize) {
				session.write(new Operator(new Save(batch)));
				batch = new ArrayList<ObjectItem>();
			}
		}
		if (!batch.isEmpty()) {
			session.write(new Operator(new Save(batch)));
		}
	}

	@Override
	public void sendNewRecords(IoSession session) {
		
	}

	public void setTableClassRegist(ITableClassRegist tableClassRegist) {
		this.tableClassRegist = tableClassRegist;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

}
