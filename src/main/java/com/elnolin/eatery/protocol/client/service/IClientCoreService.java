package com.elnolin.eatery.protocol.client.service;

import com.elnolin.protocol.domain.item.AbstractResultItem;
import com.elnolin.protocol.domain.item.InitializeResult;
import com.elnolin.protocol.domain.item.Save;
import com.elnolin.protocol.domain.item.SaveResult;

import org.apache.mina.core.session.IoSession;

/**
 * Local side of the sync link: stores what the server sends and sends what waits locally.
 */
public interface IClientCoreService {

	/**
	 * Stores a batch of initialisation data.
	 *
	 * @return the stored records, or null when nothing was stored
	 */
	SaveResult saveInitialize(InitializeResult item);

	/**
	 * Stores a batch of changed records from the server.
	 *
	 * @return the stored records, or null when nothing was stored
	 */
	SaveResult save(Save item);

	/**
	 * Drops the records the server confirmed from the wait list.
	 */
	void confirmSend(AbstractResultItem item);

	/**
	 * 发送所有待发送记录
	 */
	void sendRecords(IoSession session);

	/**
	 * 发送新变化的记录
	 */
	void sendNewRecords(IoSession session);
}
