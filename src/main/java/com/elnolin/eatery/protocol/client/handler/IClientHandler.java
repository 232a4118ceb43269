package com.elnolin.eatery.protocol.client.handler;

import com.elnolin.mac.IMac;
import com.elnolin.protocol.core.domain.IProtocolItem;
import com.elnolin.protocol.core.domain.IProtocolSort;

import java.net.SocketAddress;

import org.apache.mina.core.service.IoConnector;

/**
 * 客户端与服务器的连接: connects to the cluster node, logs the shop in and sends its data.
 */
public interface IClientHandler {

	void setIMac(IMac mac);

	void setServerAddress(SocketAddress serverAddress);

	void setConnector(IoConnector connector);

	void setMessageCallback(IMessageCallback messageCallback);

	/**
	 * Remembers the shop and its version, connects if needed and logs in.
	 */
	void login(String appId, Double loginValue);

	void logout();

	/**
	 * Asks the server to synchronise.
	 */
	void udpate();

	void send(IProtocolSort sort);

	void sendOperator(IProtocolItem item);

	boolean isConnected();

	boolean isLogin();

	/**
	 * 发送所有待发送数据
	 */
	void sendAll();

	/**
	 * 发送新变化数据
	 */
	void sendNewRecords();

	void doRepeatLogin();

	void testConnectAndRepeartLogin();

	/**
	 * First login of a shop by code and init key; callback hears when the data load starts and
	 * ends.
	 */
	void initLogin(String shopId, String deviceCode, InitializeCallback callback, Double loginValue);

	void disconnect();
}
