package com.elnolin.eatery.protocol.client.handler;

import com.elnolin.eatery.protocol.client.init.InitializeMonitorCallback;
import com.elnolin.eatery.protocol.client.service.IClientCoreService;
import com.elnolin.protocol.cluster.domin.sort.LoginResult;
import com.elnolin.protocol.core.domain.IProtocolItem;
import com.elnolin.protocol.domain.item.AbstractResultItem;
import com.elnolin.protocol.domain.item.InitializeResult;
import com.elnolin.protocol.domain.item.Save;
import com.elnolin.protocol.domain.item.SaveResult;
import com.elnolin.protocol.domain.item.Synchronization;
import com.elnolin.protocol.domain.sort.Heartbeat;
import com.elnolin.protocol.domain.sort.HeartbeatReply;
import com.elnolin.protocol.domain.sort.Operator;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MINA handler of the client link. It keeps the login state from the server's LoginResult, answers
 * heartbeats, and hands the items of Operator packets to the core service: data batches are
 * stored and answered with a SaveResult, a SaveResult clears the local wait list.
 */
public class ProtocolClientHandler extends IoHandlerAdapter {

	private static final Logger logger = LoggerFactory.getLogger(ProtocolClientHandler.class);

	private final IClientHandler clientHandler;
	private final IClientCoreService coreService;
	private IMessageCallback messageCallback;
	private InitializeMonitorCallback initializeCallback;
	private volatile boolean login = false;

	public ProtocolClientHandler(IClientHandler clientHandler, IClientCoreService coreService) {
		this.clientHandler = clientHandler;
		this.coreService = coreService;
	}

	public void setMessageCallback(IMessageCallback messageCallback) {
		this.messageCallback = messageCallback;
	}

	public void setInitializeCallback(InitializeMonitorCallback initializeCallback) {
		this.initializeCallback = initializeCallback;
	}

	public boolean isLogin() {
		return login;
	}

	@Override
	public void sessionOpened(IoSession session) {
		// A new session has to log in again.
		login = false;
	}

	@Override
	public void sessionClosed(IoSession session) {
		login = false;
		onMessage("与服务器的连接已断开", 2);
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) {
		session.write(new Heartbeat());
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		if (message instanceof LoginResult) {
			LoginResult result = (LoginResult) message;
			login = result.isSuccess();
			if (login) {
				onMessage("登录服务器成功", 1);
				// Once logged in, the records waiting locally go out.
				clientHandler.sendAll();
			} else {
				onMessage(result.getMessage(), 4);
				if (initializeCallback != null) {
					initializeCallback.cancel();
				}
			}
		} else if (message instanceof Heartbeat) {
			session.write(new HeartbeatReply());
		} else if (message instanceof HeartbeatReply) {
			return;
		} else if (message instanceof Operator) {
			onItem(session, ((Operator) message).getItem());
		} else if (logger.isWarnEnabled()) {
			logger.warn("messageReceived() - 未知的消息 - message=" + message);
		}
	}

	private void onItem(IoSession session, IProtocolItem item) {
		if (item instanceof InitializeResult) {
			if (initializeCallback != null) {
				initializeCallback.onInitializeData();
			}
			reply(session, coreService.saveInitialize((InitializeResult) item));
		} else if (item instanceof Save) {
			reply(session, coreService.save((Save) item));
		} else if (item instanceof AbstractResultItem) {
			AbstractResultItem result = (AbstractResultItem) item;
			// Only records the server stored leave the wait list.
			if (result.isSuccess()) {
				coreService.confirmSend(result);
			}
		} else if (item instanceof Synchronization) {
			coreService.sendRecords(session);
		} else if (logger.isWarnEnabled()) {
			logger.warn("onItem() - 未知的数据项 - item=" + item);
		}
	}

	/**
	 * Confirms stored records to the server. Nothing is sent when nothing was stored.
	 */
	private void reply(IoSession session, SaveResult result) {
		if (result != null) {
			session.write(new Operator(result));
		}
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		logger.error("exceptionCaught() - e=" + cause, cause);
	}

	private void onMessage(String message, int type) {
		if (messageCallback != null) {
			messageCallback.onMessage(message, type);
		}
	}
}
