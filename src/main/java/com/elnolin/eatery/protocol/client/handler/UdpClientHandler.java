/*
 * Keeps one MINA client session to the server and drives connecting, logging in and sending
 * protocol messages over it. Login state lives in the ProtocolClientHandler built in
 * afterPropertiesSet, and that method must run before any send, connect or login check. login
 * stores appId and loginValue, and doRepeatLogin reuses them, throttled to one attempt per 10
 * seconds. initLogin clears appId, so repeat logins stop until login is called again. Record
 * pushes are handed to the core service with the live session, and only when connected and logged
 * in.
 */
package com.elnolin.eatery.protocol.client.handler;

import com.elnolin.eatery.protocol.client.init.InitializeMonitorCallback;
import com.elnolin.eatery.protocol.client.service.IClientCoreService;
import com.elnolin.mac.IMac;
import com.elnolin.protocol.core.domain.IProtocolItem;
import com.elnolin.protocol.core.domain.IProtocolSort;
import com.elnolin.protocol.domain.item.Synchronization;
import com.elnolin.protocol.domain.sort.Heartbeat;
import com.elnolin.protocol.domain.sort.ILogin;
import com.elnolin.protocol.domain.sort.InitLogin;
import com.elnolin.protocol.domain.sort.Login;
import com.elnolin.protocol.domain.sort.Operator;

import java.net.SocketAddress;
import java.util.List;

import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

public class UdpClientHandler implements IClientHandler, InitializingBean {

	private static Logger logger = LoggerFactory.getLogger(UdpClientHandler.class);
	/**
	 * Replaced on each successful connect and read by every send path; it stays set after closing,
	 * and isConnected then reports false.
	 */
	private IoSession session;
	private ProtocolClientHandler protocolHandler;
	private IClientCoreService coreService;

	private IMessageCallback messageCallback;
	/** 门店号 */
	private String appId;
	/** 当前的初始化回调 */
	private InitializeMonitorCallback initMonitorCallback;

	private ConnectFuture connectFuture;
	private IoConnector connector;
	private SocketAddress serverAddress;
	private IMac mac;
	/**
	 * Passed unchanged in every Login that doRepeatLogin sends.
	 */
	private Double loginValue;
	/** 上次登录时间 */
	private long lastLoginTime = 0;

	public UdpClientHandler() {
	}

	@Override
	public void setIMac(final IMac mac) {
		this.mac = mac;
	}

	@Override
	public void setServerAddress(final SocketAddress serverAddress) {
		this.serverAddress = serverAddress;
	}

	@Override
	public void setConnector(final IoConnector connector) {
		this.connector = connector;
	}

	@Override
	public void setMessageCallback(final IMessageCallback messageCallback) {
		this.messageCallback = messageCallback;
	}

	public void setClientCoreService(final IClientCoreService coreService) {
		this.coreService = coreService;

	}

	/**
	 * 连接到服务器
	 */
	private synchronized void connect() {
		// The early return keeps repeated calls from opening a second session.
		if (this.isConnected()) {
			return;
		}

		try {
			if (logger.isDebugEnabled()) {
				logger.debug("connect() - " + "连接到服务器");
			}
			if (this.messageCallback != null) {
				this.messageCallback.onMessage("与服务器建立连接", 1);
			}

			// The old session is closed and awaited before reconnecting, so only one stays open;
			// any error from cancelling the old future is ignored.
			if (this.session != null) {
				try {
					this.connectFuture.cancel();
				} catch (Throwable e) {
				}
				this.session.close(true).awaitUninterruptibly();

			}
			// The handler is set before connecting so the new session's events reach
			// protocolHandler.
			this.connector.setHandler(this.protocolHandler);

			this.connectFuture = this.connector.connect(this.serverAddress);

			this.connectFuture.awaitUninterruptibly();
			// Only a NioSocketConnector gets this explicit failure check; other connector types
			// read the session straight away, and any exception is logged by the catch below.
			if (this.connector instanceof NioSocketConnector) {
				if (!this.connectFuture.isConnected()) {
					if (logger.isWarnEnabled()) {
						logger.warn("connect() - " + "无法连接上服务器");
					}
					this.connectFuture.cancel();

					return;
				}
			}

			this.session = this.connectFuture.getSession();
			logger.error("connect() - " + "session = " + this.session.isWriteSuspended() + "");
		} catch (Throwable e) {
			logger.error("connect() - " + "连接服务器出现错误 - e=" + e + "", e);
		}
	}

	@Override
	public void login(final String appId, final Double loginValue) {
		// Stored so later doRepeatLogin calls can resend the same shop and value.
		this.appId = appId;
		this.loginValue = loginValue;
		if (logger.isDebugEnabled()) {
			logger.debug("login() - " + "appId=" + this.appId + "");
		}
		this.testConnectAndRepeartLogin();

	}

	@Override
	public void logout() {
		if (this.session == null) {
			return;
		}
		// close(true) closes at once rather than after pending writes flush.
		CloseFuture closeFuture = this.session.close(true);
		if (closeFuture != null) {
			closeFuture.awaitUninterruptibly();
		}
	}

	@Override
	public void udpate() {
		// The Synchronization item is wrapped in an Operator, so it is dropped before login like
		// any other data.
		this.send(new Operator(new Synchronization()));

	}

	@Override
	public void send(final IProtocolSort sort) {
		// Drops the message silently when there is no live session.
		if (!this.isConnected()) {
			return;
		}
		// ILogin and Heartbeat messages pass before login; anything else is refused and reported
		// through the callback with level 2.
		if (!(sort instanceof ILogin) && !(sort instanceof Heartbeat) && !this.protocolHandler.isLogin()) {
			if (this.messageCallback != null) {
				this.messageCallback.onMessage("您尚未登录服务器,不能发送数据!", 2);
			}
			return;
		}

		// Waits for the write to finish; initMonitorCallback is set by initLogin before it sends
		// InitLogin.
		this.session.write(sort).awaitUninterruptibly();
		if (sort instanceof InitLogin) {
			this.initMonitorCallback.onInitLoginSent();

		}

	}

	@Override
	public void sendOperator(final IProtocolItem sort) {
		this.send(new Operator(sort));

	}

	@Override
	public boolean isConnected() {
		// All conditions must hold, including a connect future that actually connected.
		return this.session != null && this.session.isConnected() && !this.session.isClosing() && this.connector.isActive()
				&& this.connectFuture != null && this.connectFuture.isConnected();
	}

	// 清理工作
	public void destroy() {
		// Disposing the connector ends its use, so call this only at shutdown.
		if (this.session != null) {
			this.session.close(true).awaitUninterruptibly();
		}
		if (this.connector != null) {
			this.connector.dispose();
		}

	}

	public void stop() {
		this.logout();

	}

	@Override
	public void sendAll() {
		if (logger.isDebugEnabled()) {
			logger.debug("sendAll() - " + "start");
		}

		// When not connected or not logged in, only the debug logs run.
		if (this.isConnected() && this.protocolHandler.isLogin()) {
			if (logger.isInfoEnabled()) {
				logger.info("connected sendAll() - " + "start");
			}
			if (this.messageCallback != null) {
				this.messageCallback.onMessage("发送所有数据到服务器", 1);
			}
			this.coreService.sendRecords(this.session);
			if (logger.isInfoEnabled()) {
				logger.info("connected sendAll() - " + "end");
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("sendAll() - " + "end");
		}

	}

	/**
	 * shopIds is not used; every record is sent.
	 */
	public void sendShops(final List<String> shopIds) {
		this.sendAll();
	}

	/**
	 * 重复登录尝试
	 */
	@Override
	public synchronized void doRepeatLogin() {
		// No appId means login was never called or initLogin cleared it.
		if (this.appId == null) {
			return;
		}
		if (this.protocolHandler.isLogin()) {
			return;
		}

		// lastLoginTime starts at 0, so the first attempt passes; after an attempt at t ms, calls
		// before t+10000 return and the call at t+10000 proceeds.
		if (System.currentTimeMillis() - this.lastLoginTime < (1000 * 10)) {
			return;
		}

		String bindCode = this.mac.getMacAsString();
		if (logger.isInfoEnabled()) {
			logger.info("doRepeatLogin() - " + "登录到服务器 - shopId=" + this.appId + " , bindCode=" + bindCode + "");
		}

		// send may drop this when not connected, but the timestamp still updates, so the next try
		// waits the full 10 seconds.
		this.send(new Login(this.appId, bindCode, this.loginValue));
		this.lastLoginTime = System.currentTimeMillis();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	public void afterPropertiesSet() {
		// messageCallback is copied here only; setting it later does not reach protocolHandler.
		this.protocolHandler = new ProtocolClientHandler(this, this.coreService);
		this.protocolHandler.setMessageCallback(this.messageCallback);
	}

	/**
	 * 发送所有新变化数据
	 */
	@Override
	public void sendNewRecords() {
		if (logger.isDebugEnabled()) {
			logger.debug("sendNewRecords() - " + "start");
		}

		// Same gate as sendAll: connected and logged in.
		if (this.isConnected() && this.protocolHandler.isLogin()) {
			if (logger.isInfoEnabled()) {
				logger.info("connected sendNewRecords() - " + "start");
			}
			if (this.messageCallback != null) {
				this.messageCallback.onMessage("发送新数据到服务器", 1);
			}

			this.coreService.sendNewRecords(this.session);
			if (logger.isInfoEnabled()) {
				logger.info("connected sendNewRecords() - " + "end");
			}

		}

		if (logger.isDebugEnabled()) {
			logger.debug("sendNewRecords() - " + "end");
		}

	}

	@Override
	public synchronized void initLogin(final String shopId, final String deviceCode, final InitializeCallback callback, final Double loginValue) {
		// Clearing appId stops regular logins during initialization; the previous monitor is
		// cancelled so only the newest callback stays active.
		this.appId = null;
		if (this.initMonitorCallback != null) {
			this.initMonitorCallback.cancel();
		}
		this.initMonitorCallback = new InitializeMonitorCallback(this, callback);
		this.protocolHandler.setInitializeCallback(this.initMonitorCallback);

		// If connecting fails, send drops the InitLogin without notice.
		if (!this.isConnected()) {
			this.connect();
		}
		if (this.messageCallback != null) {
			this.messageCallback.onMessage("登录服务器", 1);
		}

		this.send(new InitLogin(shopId, deviceCode, this.mac.getMacAsString(), loginValue));

	}

	/**
	 * 测试连接并重复尝试登录
	 */
	@Override
	public void testConnectAndRepeartLogin() {
		// doRepeatLogin runs after connecting even if connect failed, and its own guards still
		// apply.
		if (!this.isConnected()) {
			this.connect();
			this.doRepeatLogin();
		} else {
			if (!this.protocolHandler.isLogin()) {
				this.doRepeatLogin();
			}
		}

	}

	@Override
	public void disconnect() {
		if (logger.isDebugEnabled()) {
			logger.debug("disconnect() - " + "start");
		}

		// Like logout, but it closes without checking the returned future for null.
		if (this.session != null) {
			this.session.close(true).awaitUninterruptibly();

		}

		if (logger.isDebugEnabled()) {
			logger.debug("disconnect() - " + "end");
		}

	}

	/**
	 * Passes through sendShops to sendAll, so shopIds has no effect.
	 */
	public void forceSendShops(final List<String> shopIds) {
		this.sendShops(shopIds);

	}

	@Override
	public boolean isLogin() {
		// Login state is owned by protocolHandler, not by this class.
		return this.protocolHandler.isLogin();
	}

}
