/*
 * Stores batches of objects received from a peer node and sends pending records back over a MINA
 * session. saveInitializeResult and saveSave both hand their bag to saveBagItems, which inserts or
 * version-checks and updates each Base row, runs the after-save trigger hooks, queues attachment
 * files in WaitFileList, and returns a ResultItem per saved object. sendRecords and sendNewRecords
 * page through WaitSendRecord, load each referenced row through its registered class, and write
 * Save packets of up to packageSize objects. confirmSend later deletes the acknowledged records,
 * and refreshTempRecordToWaitSendRecord moves WaitSendRecord2 rows into the send queue.
 */
package com.elnolin.eatery.protocol.client.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.protocol.client.service.IWaitSendService;
import com.elnolin.eatery.server.IMessageService;
import com.elnolin.eatery.server.dao.IAfterSaveTrigger;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.utils.SleepUtils;
import com.elnolin.eatery.vo.Message;
import com.elnolin.protocol.ITableClassRegist;
import com.elnolin.protocol.ProtocolRefreshMonitorRegist;
import com.elnolin.protocol.bo.WaitFileList;
import com.elnolin.protocol.bo.WaitSendRecord;
import com.elnolin.protocol.core.domain.IProtocolSort;
import com.elnolin.protocol.domain.item.AbstractBagItem;
import com.elnolin.protocol.domain.item.AbstractResultItem;
import com.elnolin.protocol.domain.item.InitializeResult;
import com.elnolin.protocol.domain.item.ObjectItem;
import com.elnolin.protocol.domain.item.ResultItem;
import com.elnolin.protocol.domain.item.Save;
import com.elnolin.protocol.domain.item.SaveResult;
import com.elnolin.protocol.domain.sort.Operator;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 描述：待发送的单据业务逻辑接口实现
 */
@Service("waitSendService")
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class WaitSendServiceImpl extends AnnotationSqlMapClientDaoSupport
implements IWaitSendService {
	private static final Logger log = LoggerFactory
			.getLogger(WaitSendServiceImpl.class);


	/**
	 * 批量发送时，一批数量
	 */
	private int packageSize = 50;

	/**
	 * 通知刷新机制
	 */
	@Autowired(required=true)
	private ProtocolRefreshMonitorRegist protocolRefreshMonitorRegist;

	/**
	 * 协议对象信息注册表
	 */
	@Autowired(required=true)
	private ITableClassRegist tableClassRegist;

	/**
	 * Receives error messages through addMessage, which still null-checks it before use.
	 */
	@Autowired
	private IMessageService messageService;

	/**
	 * saveBagItems calls afterSave only for inserted rows and beforeUpdate for every existing row.
	 * It calls afterSaveOrUpdate whenever a row is actually written.
	 */
	@Autowired
	private IAfterSaveTrigger afterSaveTrigger;


	/**
	 * Sets the object count per Save packet in sendRecordBatch, which defaults to 50. With 0 or
	 * less, the size check passes after every add, so each object goes out in its own packet.
	 */
	public void setPackageSize(int packageSize) {
		this.packageSize = packageSize;
	}


	/**
	 * 功能描述：保存初始化数据
	 * @param initializeResult
	 * @return bo中包含的id和lastVer
	 */
	@Override
	@Transactional(readOnly = false)
	public SaveResult saveInitializeResult(InitializeResult initializeResult) {
		// Returns null for an empty bag or a failed save, otherwise one ResultItem per Base
		// object.
		return saveBagItems(initializeResult);
	}


	private SaveResult saveBagItems(AbstractBagItem bag) {
		if (bag.getItems() == null || bag.getItems().isEmpty())
			return null;
		try {
			// what the node sent is not queued to be sent back
			getSqlMapClientTemplate().queryForObject("WaitSendRecord2.fromNode");
			List<ResultItem> resultItems = new ArrayList<ResultItem>();
			for (ObjectItem objectItem : (List<ObjectItem>) (List) bag.getItems()) {
				Object object = objectItem.getItem();
				if (!(object instanceof Base)) {
					// object不是Base类型
					continue;
				}
				Base obj = (Base)object;
				// The simple class name is the SQL map namespace, so an Attachment object uses
				// "Attachment.selectByPrimaryKey", "Attachment.insertExample" and
				// "Attachment.updateByProtocol".
				String name = obj.getClass().getSimpleName();
				boolean broadCast = false; // 是否需要本次要广播出去
				// Whether a stored row exists decides between the insert path and the
				// version-checked update path.
				Base org = (Base)getSqlMapClientTemplate().queryForObject(name + ".selectByPrimaryKey", obj.getId());
				if (log.isDebugEnabled())
					log.debug("saveBagItems(AbstractBagItem) - 保存数据 - name=" + name
							+ ",id = " + obj.getId() + ",lastVer = " + obj.getLastVer());

				if (log.isDebugEnabled())
					log.debug("saveBagItems");
				if (org == null) {
					// 新纪录,
					getSqlMapClientTemplate().insert(name + ".insertExample", obj);
					if (log.isDebugEnabled())
						log.debug("insertExample");
					broadCast = true;
	
					// For a new row, afterSaveOrUpdate runs before afterSave, and both run before
					// the attachment's files are queued.
					afterSaveTrigger.afterSaveOrUpdate(obj);
					afterSaveTrigger.afterSave(obj);
					if (obj instanceof Attachment) {
						// 附件的情况，需要将它的文件好缓存住
						if (log.isDebugEnabled())
							log.debug("saveFiles");
						saveFiles((Attachment)obj);
					}

				} else {
					afterSaveTrigger.beforeUpdate(obj,org);
					// If either side has no version, the row is overwritten unconditionally, but
					// no refresh broadcast is sent.
					if (org.getLastVer()==null||obj.getLastVer()==null) {
						getSqlMapClientTemplate().update(name + ".updateByProtocol", obj);
						afterSaveTrigger.afterSaveOrUpdate(obj);
					} else {
						// With an incoming lastVer of 5 and a stored one of 4, the row is updated
						// and broadcast. With an incoming 4 against a stored 4 or 5, the row is
						// left untouched, yet a ResultItem is still returned below.
						if (obj.getLastVer().intValue() > org.getLastVer().intValue()) {
							getSqlMapClientTemplate().update(name + ".updateByProtocol", obj);
							broadCast = true;
							afterSaveTrigger.afterSaveOrUpdate(obj);
						}
					}
					if (log.isDebugEnabled())
						log.debug("updateExample");
					// Files of a valid attachment are queued even if its row was not updated; the
					// filename check in saveFiles keeps this from queuing duplicates.
					if (obj instanceof Attachment) {
						// 无效记录直接合并过去
						if (Base.TRUE.equals(obj.getIsValid())) {
							// 附件的情况，需要将它的文件好缓存住
							if (log.isDebugEnabled())
								log.debug("saveFiles");
							saveFiles((Attachment)obj);
						}
					}
				}
				// The ResultItem always carries the incoming id and lastVer, and the table name
				// comes from the registry, whether or not the row was written.
				ResultItem resultItem = new ResultItem(tableClassRegist.getTableName(obj.getClass()), obj.getId(),
						obj.getLastVer());
				resultItems.add(resultItem);
				// The refresh is issued per object, so several changed objects of one class
				// trigger several refreshes.
				if (broadCast && protocolRefreshMonitorRegist != null) {
					// 需要广播
					protocolRefreshMonitorRegist.refresh(obj.getClass());
				}

			}
			return new SaveResult(true, resultItems);
		} catch (RuntimeException ex) {
			log.error("saveAndBroadCast(AbstractBagItem,boolean ) - 保存数据出错\ufffd - e=" + ex,
					ex);
			addMessage(4, "MULTI_000596" + ex.getMessage());
			// Marks the transaction for rollback without rethrowing, so the caller receives null
			// rather than an exception.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return null;
		}
	}

	/**
	 * Ignores attachments whose isValid is FALSE. The queue is keyed by the attachment path: if a
	 * WaitFileList row for that file name already exists, nothing is added.
	 */
	private void saveFiles(Attachment attachment) {
		if (log.isDebugEnabled())
			log.debug("saveFiles(Attachment) - start");

		String fileName = attachment.getPath();
		if (Base.FALSE.equals(attachment.getIsValid()))
			return;
		if (log.isDebugEnabled())
			log.debug("saveFiles(Attachment) - fileName = " + fileName);
		
		WaitFileList waitFileList = (WaitFileList) getSqlMapClientTemplate().queryForObject("WaitFileList.find", fileName);
		
		if (waitFileList == null){
			waitFileList = new WaitFileList();
			waitFileList.setFileName(fileName);
			waitFileList.setServer(attachment.getServer());
			waitFileList.setFromTime(System.currentTimeMillis());
			getSqlMapClientTemplate().insert("WaitFileList.insert", waitFileList);
			
			// The extension match ignores case, so "a/B.JPG" also queues an entry named
			// "a/B.JPG_s" for its thumbnail.
			String lowerCaseName = fileName.toLowerCase();
			if (lowerCaseName.endsWith(".jpg") || lowerCaseName.endsWith(".png") || lowerCaseName.endsWith(".bmp")
					|| lowerCaseName.endsWith(".gif") || lowerCaseName.endsWith(".pcx") || lowerCaseName.endsWith(".svg")
					|| lowerCaseName.endsWith(".tiff")) {
				// 图片，生成缩略图
				WaitFileList thumbnailWaitFile = new WaitFileList();
				thumbnailWaitFile.setFileName(fileName + "_s");
				thumbnailWaitFile.setServer(attachment.getServer());
				thumbnailWaitFile.setFromTime(System.currentTimeMillis());
				getSqlMapClientTemplate().insert("WaitFileList.insert", thumbnailWaitFile);
			} 
		}


		if (log.isDebugEnabled())
			log.debug("saveFiles(Attachment) - end");
	}




	/**
	 * 功能描述：保存数据
	 * @param save
	 * @return BO中包含的id和lastVer
	 */
	@Override
	@Transactional(readOnly = false)
	public SaveResult saveSave(Save save) {
		// Goes through the same insert-or-update path as saveInitializeResult.
		return saveBagItems(save);
	}


	/**
	 * 功能描述：发送成功确认，删除发送记录
	 * @param result
	 */
	@Override
	@Transactional(readOnly = false)
	public void confirmSend(AbstractResultItem result) {
		if (log.isDebugEnabled()) {
			log.debug("confirmSend(AbstractResultItem) - start");
		}
		
		List<ResultItem> resultItems = result.getItems();
		// A null or empty acknowledgement deletes nothing.
		if (resultItems == null || resultItems.isEmpty()) {
			if (log.isDebugEnabled()) {
				log.debug("confirmSend(AbstractResultItem) - end");
			}
			return;
		}

		// The delete matches id, name and a version up to the confirmed one, so a record queued again
		// with a newer version stays pending.
		for (ResultItem item : resultItems) {
			// The probe record carries id, table name and version as the criteria for
			// deleteByExample2.
			WaitSendRecord r = new WaitSendRecord();
			r.setSourceId(item.getId());
			r.setLastVer(item.getVersion());
			r.setName(item.getName());
			getSqlMapClientTemplate().delete("WaitSendRecord.deleteByExample2", r);
		}

		if (log.isDebugEnabled()) {
			log.debug("confirmSend(AbstractResultItem) - end");
		}
	}


	/**
	 * 功能描述：分批发送待发送记录，不删除记录
	 * @param session
	 */
	@Override
	public void sendRecords(IoSession session) {
		if (log.isDebugEnabled()) {
			log.debug("sendRecords(IoSession) - start");
		}

		// A missing, disconnected or closing session sends nothing.
		if (session == null || !session.isConnected() || session.isClosing()) {
			// 会话已经关闭中
			if (log.isDebugEnabled()) {
				log.debug("sendRecords(IoSession) - end");
			}
			return;
		}
		
		// The builder has no conditions, so every pending record is sent. Records stay in the
		// table until confirmSend removes them.
		QueryBuilder qb = new QueryBuilder();
		// The count is taken once. Records added while this loop runs are not counted until the
		// next call.
		int count = (Integer) getSqlMapClientTemplate().queryForObject("WaitSendRecord.countByQueryBuilder", qb);
		while (count > 0){
			if (!session.isConnected() || session.isClosing()) {
				log.debug("sendShopRecord(IoSession, Long, ISendCallback) - 会话已经关闭，本次处理结束");
				return;
			}
			// Pages are read from the end of the range toward the start. With count 250, the
			// bounds are 150–250, then 50–150, then 1–50, and the loop stops when count drops to
			// -50.
			qb.setFirst(Math.max(1, count - 100));
			qb.setEnd(count);
			List<WaitSendRecord> records = getSqlMapClientTemplate().queryForList("WaitSendRecord.queryByQueryBuilder", qb);
			// A write failure inside sendRecordBatch ends only that page. The loop continues with
			// the next page unless the session has closed.
			sendRecordBatch(session, records);
			count -=100;
		}

		if (log.isDebugEnabled()) {
			log.debug("sendRecords(IoSession) - end");
		}
	}

	/**
	 * No idle handling is done here.
	 */
	@Override
	public void sessionIdle(IoSession session) {
		
	}
	
	/**
	 * Maps each record's table name, upper-cased, to a class through the registry and loads the
	 * row by sourceId. Records whose class is unknown or whose select throws are skipped and
	 * reported through addMessage.
	 */
	private void sendRecordBatch(IoSession session,List<WaitSendRecord> records){
		List<ObjectItem> objectItems = new ArrayList<ObjectItem>();
		// 对于数据记录进行查询
		for (WaitSendRecord record : records) {
			Class<?> cls = tableClassRegist.getClass(record.getName()
					.toUpperCase());
			if (cls == null) {
				// 找不到表名对应的对象
				log.error("sendShopRecord(IoSession, Long, ISendCallback) - 找不到表名对应的对象类,请与程序员或数据库管理员联系,表名="
						+ record.getName());
				addMessage(4, "MULTI_001000" + record.getName());
				continue;
			}
			String beanName = cls.getSimpleName();
			StringBuffer statement = new StringBuffer();
			statement.append(beanName).append(".selectByPrimaryKey");
			Base object = null;
			try {
				object = (Base) getSqlMapClientTemplate().queryForObject(statement.toString(), record.getSourceId());
			} catch (Throwable tr) {
				log.error("sendShopRecord(IoSession, Long, ISendCallback) - 对象映射关系出错,请与开发人员联系,表名="
						+ record.getName(), tr);
				addMessage(4, "MULTI_000738"
						+ record.getName());
				continue;
			}
			ObjectItem objectItem = new ObjectItem(object, null, null);
			objectItems.add(objectItem);
			// Once the batch reaches packageSize, it is written, a new list is started, and the
			// thread pauses 20 ms before continuing.
			if (objectItems.size() >= packageSize) {
				if (session.isConnected() && !session.isClosing()) {
					log.debug("sendShopRecord(IoSession, Long, ISendCallback) - 发送了一批数据");
					IProtocolSort sort = new Operator(new Save(objectItems));
					// A failed write abandons the remaining records of this page.
					if (!writeSort(session, sort))
						return;

					objectItems = new ArrayList<ObjectItem>();
					SleepUtils.sleep(20);
				} else {
					log.debug("sendShopRecord(IoSession, Long, ISendCallback) - 会话已经关闭，本次处理结束");
					return;
				}
			}
		}
		// Sends the leftover objects. For example, 120 loaded objects with packageSize 50 go out
		// as two packets of 50 inside the loop and a final packet of 20 here.
		if (!objectItems.isEmpty()) {
			// 发送尾包
			if (session.isConnected() && !session.isClosing()) {
				log.debug("sendShopRecord(IoSession, Long, ISendCallback) - 发送了一批数据");
				IProtocolSort sort = new Operator(new Save(objectItems));

				if (!writeSort(session, sort))
					return;

			} else {
				log.debug("sendShopRecord(IoSession, Long, ISendCallback) - 会话已经关闭，本次处理结束");
				return;
			}
		}
	}
	
	/**
	 * Blocks without reacting to interrupts until MINA finishes the write, and returns true only
	 * if the message was written.
	 */
	private boolean writeSort(IoSession session,IProtocolSort sort){
		WriteFuture future = session.write(sort);
		future.awaitUninterruptibly();

		if (future.isWritten()) {
			return true;
		} else {
			log.debug("sendShopRecord(IoSession, Long, ISendCallback) - 写入数据失败");
			return false;
		}
	}

	@Override
	public void sendNewRecords(IoSession session) {
		if (session == null || !session.isConnected() || session.isClosing()) {
			return;
		}
		if (log.isInfoEnabled()) {
			log.info("sendNewRecords(IoSession) -  start");
		}
		QueryBuilder qb = new QueryBuilder();
		// Limits the query to records whose UPDATETIME is at or after the current time minus 30000
		// ms, that is, the last 30 seconds.
		qb.ge("UPDATETIME", System.currentTimeMillis() - 30000);
		int count = (Integer) getSqlMapClientTemplate().queryForObject("WaitSendRecord.countByQueryBuilder", qb);
		while (count > 0){
			if (!session.isConnected() || session.isClosing()) {
				log.debug("sendShopRecord(IoSession, Long, ISendCallback) - 会话已经关闭，本次处理结束");
				return;
			}
			qb.setFirst(Math.max(1, count - 100));
			qb.setEnd(count);
			List<WaitSendRecord> records = getSqlMapClientTemplate().queryForList("WaitSendRecord.queryByQueryBuilder", qb);
			sendRecordBatch(session, records);
			count -=100;
			// Unlike sendRecords, this adds a further 20 ms pause between pages.
			SleepUtils.sleep(20);
		}

		if (log.isInfoEnabled()) {
			log.info("sendNewRecords(IoSession) - end");
		}
	}



	/**
	 * 功能描述：将临时记录重新刷新到发送队列中
	 */
	@Override
	@Transactional(readOnly = false)
	public void refreshTempRecordToWaitSendRecord() {
		if (log.isDebugEnabled()) {
			log.debug("refreshTempRecordToWaitSendRecord() - start");
		}


		// The update and insert statements each receive the current time in milliseconds from
		// separate calls. The following delete clears the refreshed WaitSendRecord2 rows. All
		// three statements share one write transaction.
		getSqlMapClientTemplate().update("WaitSendRecord2.updateToWaitSendRecord", System.currentTimeMillis());
		getSqlMapClientTemplate().insert("WaitSendRecord2.insertToWaitSendRecord", System.currentTimeMillis());

		// 删除被刷新过的记录
		getSqlMapClientTemplate().delete("WaitSendRecord2.deleteFromWaitSendRecord2");

		if (log.isDebugEnabled()) {
			log.debug("refreshTempRecordToWaitSendRecord() - end");
		}
	}

	/**
	 * Nothing needs initialising here.
	 */
	@Override
	public void init() {

	}

	/**
	 * Does nothing when no message service is present. Every caller in this class passes type 4.
	 */
	private void addMessage(int type, String message) {
		if (messageService != null)
			messageService.addMessage(new Message(message, type));
	}

	/**
	 * No cleanup is done when a session closes.
	 */
	@Override
	public void sessionClosed(IoSession session) {

	}

}
