/*
 * Opens one ActiveMQ connection that subscribes a MessageClientHandler to a single named topic,
 * and keeps it so later calls do nothing. Each attempt reads the broker address, OpenWire port and
 * credentials from the handler's service. A failed attempt clears the connection, so the next call
 * to connect tries again from scratch.
 */
package com.elnolin.eatery.server.message;

import com.elnolin.eatery.server.message.vo.MqServerParamVo;

import javax.jms.Connection;
import javax.jms.Session;
import javax.jms.Topic;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionMonitorHandler {

	private final static Logger logger = LoggerFactory.getLogger(ConnectionMonitorHandler.class);

	// 用于保存Connection连接对象

	private Connection connection = null;

	// 用于控制创建连接的线程是否仍在执行

	private boolean connecting = false;

	// 订阅的主题名
 	private String destination;

	private MessageClientHandler handler;

	// 创建监控处理器的构造函数

	public ConnectionMonitorHandler(String destination, MessageClientHandler handler) {
		 this.destination = destination;
		 this.handler=handler;
	}


	// 建立一个异步消息的连接的方法

	public final synchronized void connect() {

		// Returns at once when a connection exists or an attempt is running; connecting is cleared
		// in the outer finally on every exit, including the null-destination return.
		if (isConnected() || connecting) {
			return;
		}
		connecting = true;
		try {
			logger.debug("initConnection() - start");
			if (destination == null) {
				return;
			}
			try {
				logger.debug("initConnection() - start");
				MqServerParamVo mqServerParam = handler.getMessageClientService().getMqServerParam();
				// The failover transport wraps a single TCP broker and waits 60000 ms before its
				// first reconnect attempt.
				ActiveMQConnectionFactory activeMQConnectionFactory = new ActiveMQConnectionFactory(
					mqServerParam.getUserName(), mqServerParam.getPassword(),
					"failover:(tcp://"+mqServerParam.getServerIp()+":"+mqServerParam.getServerPortOfOpenwire()+")?initialReconnectDelay=60000");
				connection = activeMQConnectionFactory.createConnection();

				// 设置Connection连接，并通过Session获取目的地队列

				connection.start();
				// A non-transacted session with automatic acknowledgement, so each message is
				// acknowledged once onMessage returns.
				final Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);

				// 接收客户端的消息
				Topic topic = session.createTopic(destination);
				session.createConsumer(topic).setMessageListener(handler);
				logger.debug("initConnection() - success");
			} catch (Throwable e) {
				// 已经连接成功的连接如果发生了异常，则将连接变量置为null
				try {
					connection.close();
				} catch (Throwable t) {
					logger.error("closeConnection() - 出现错误！", t);
				} finally {
					// connection is set back to null only here, so after a successful connect
					// every later call returns early.
					connection = null;
				}
				logger.error("initConnection() - 出现错误！", e);
			}
		} finally {
			connecting = false;
		}
	}


	// 判断目前的连接是否处于可用状态

	public boolean isConnected() {
		// True whenever a connection object is held; the broker is not probed.
		return connection != null ? true : false;
	}


}
