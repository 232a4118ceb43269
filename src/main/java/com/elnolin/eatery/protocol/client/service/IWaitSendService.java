/*
 * Declares the local store of records bound for the server: server batches are saved, sent records
 * stay until confirmed, and temp records are moved into the send queue first.
 * LockedClientCoreServiceImpl calls save, confirm and refresh under one lock and both send methods
 * on worker threads.
 */
package com.elnolin.eatery.protocol.client.service;

import com.elnolin.protocol.domain.item.AbstractResultItem;
import com.elnolin.protocol.domain.item.InitializeResult;
import com.elnolin.protocol.domain.item.Save;
import com.elnolin.protocol.domain.item.SaveResult;

import org.apache.mina.core.session.IoSession;

/**
 * 描述：待发送的单据业务逻辑接口
 */
public interface IWaitSendService {

	void init();

	/**
	 * 保存初始化数据
	 */
	SaveResult saveInitializeResult(InitializeResult initializeResult);

	/**
	 * 保存数据
	 */
	SaveResult saveSave(Save save);

	/**
	 * 发送成功确认，删除发送记录
	 */
	void confirmSend(AbstractResultItem result);

	/**
	 * 分批发送待发送记录，不删除记录
	 */
	void sendRecords(IoSession session);

	/**
	 * 发送最近变化的待发送记录
	 */
	void sendNewRecords(IoSession session);

	/**
	 * 将临时记录重新刷新到发送队列中
	 */
	void refreshTempRecordToWaitSendRecord();

	void sessionIdle(IoSession session);

	void sessionClosed(IoSession session);
}
