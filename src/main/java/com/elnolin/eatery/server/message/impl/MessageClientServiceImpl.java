/*
 * Links the shop to a remote message server. At startup it takes the entity id from the first
 * Entity row, builds a RemoteCall for it, and starts a thread that asks the server (code 0001)
 * whether it may connect before starting a MessageClient. After login succeeds, one thread pulls
 * four kinds of pending records in turn (3001, 1001, 4001, 5001). It hands each kind to the
 * waiting order service and reports the outcomes back with the matching code ending in 2.
 * sendClientMessage pushes shop messages out with code 1003.
 */
package com.elnolin.eatery.server.message.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.elnolin.docking.bo.WaitingMessage;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IReserveOrderService;
import com.elnolin.eatery.server.message.CancelWaitingOrderDetail;
import com.elnolin.eatery.server.message.IMessageClientService;
import com.elnolin.eatery.server.message.IWaitingOrderService;
import com.elnolin.eatery.server.message.MessageClient;
import com.elnolin.eatery.server.message.MessageResultVo;
import com.elnolin.eatery.server.message.WaitingOrderDetail;
import com.elnolin.eatery.server.message.WaitingPayDetail;
import com.elnolin.eatery.server.message.vo.MqServerParamVo;
import com.elnolin.eatery.system.bo.ReserveSet;
import com.elnolin.eatery.utils.SleepUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.vo.NetPayConfig;
import com.elnolin.mac.IMac;
import com.elnolin.query.QueryBuilder;
import com.elnolin.taobao.netpay.server.ITbAccountService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public class MessageClientServiceImpl implements IMessageClientService, DisposableBean, InitializingBean {
	static final Logger logger = LoggerFactory.getLogger(MessageClientServiceImpl.class);
	/**
	 * Base address handed to each RemoteCall; request paths are appended to it.
	 */
	private String serverRoot = null;
	private IBaseService baseService = null;
	private ITbAccountService tbAccountService;
	private IReserveOrderService reserveOrderService;
	private IWaitingOrderService waitingOrderService = null;
	/**
	 * Left package-visible so the runnables can read it. It stays null until loadEntityId finds
	 * an Entity row.
	 */
	String entityId = null;
	/**
	 * Customer kind of the first Shop row; published to Platform before most remote calls and left
	 * null when no shop row exists.
	 */
	private Short customerKind = null;
	/**
	 * Read at startup and again before every pay refresh, then passed to the waiting order service
	 * when it builds pay messages.
	 */
	private NetPayConfig netPayConfig = null;
	/**
	 * Read once in afterPropertiesSet and reused by every waiting-order refresh.
	 */
	private ReserveSet reserveSet = null;
	/**
	 * Created only in loadEntityId, together with a non-empty entity id. Before that it is null.
	 */
	RemoteCall remoteCall;
	/**
	 * Gson parses the order arrays and client-message replies; the Jackson mapper below is used
	 * only for the MQ parameter reply.
	 */
	private Gson gson = new Gson();
	private ObjectMapper objectMapper = new ObjectMapper();
	/**
	 * Assigned by MessageInitRunnable once the server allows a connection, and stopped in destroy.
	 */
	MessageClient messageClient = null;
	private IMac mac;
	/**
	 * Set only when afterPropertiesSet finds no entity id, and then holds the daemon thread that
	 * polls for one.
	 */
	private Thread workerThread = null;
	/**
	 * One instance shared by startup, entity polling and its own retries, so every attempt runs
	 * the same initialisation.
	 */
	MessageInitRunnable initRunnable = null;

	/**
	 * @param waitingOrderService
	 *            the waitingOrderService to set
	 */
	public void setWaitingOrderService(IWaitingOrderService waitingOrderService) {
		this.waitingOrderService = waitingOrderService;
	}

	public void setMac(IMac mac) {
		this.mac = mac;
	}

	public void setServerRoot(String serverRoot) {
		this.serverRoot = serverRoot;
	}

	public void setTbAccountService(ITbAccountService tbAccountService) {
		this.tbAccountService = tbAccountService;
	}

	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	/**
	 * Pauses 500 ms, then fetches pending waiting orders with code 1001. It retries once a second
	 * until the request returns, so the call blocks for as long as the server is unreachable. The
	 * orders are built into WaitingMessages against reserveSet, and their outcomes are sent once
	 * with code 1002 under the key oid, with no retry.
	 */
	@Override
	public void refreshWaitOrderFromServer() {

		SleepUtils.sleep(500);
		logger.debug("refreshWaitOrderFromServer() - start");//$NON-NLS-1$

		// The entity id is loaded lazily; if it is still null after loading, no request can be
		// addressed and the refresh is skipped.
		if (entityId == null) {
			this.loadEntityId();
			this.loadCustomerKind();
			if (entityId == null) {
				return;
			}
		}
		// Publishes the entity id and customer kind to Platform before each fetch, so Platform
		// carries the latest loaded values.
		Platform.setEntityId(this.entityId);
		Platform.setShopCustomerKind(this.customerKind);
		String json;
		while (true) {
		try {
			json = this.remoteCall.request("1001");
			break;
		} catch (Throwable e) {
			logger.error("refreshWaitOrderFromServer() - end with exception", e);//$NON-NLS-1$
			SleepUtils.sleep(1000);
		}
		}
		// A reply of the literal text null means nothing is pending; Gson would turn that text
		// into a null array, which the next check also covers.
		if ("null".equals(json)) {
			logger.debug("refreshWaitOrderFromServer() - end with empty orders");//$NON-NLS-1$
			return;
		}

		WaitingOrderDetail[] waitingOrderDetails = gson.fromJson(json, WaitingOrderDetail[].class);

		if (waitingOrderDetails == null) {
			logger.debug("refreshWaitOrderFromServer() - end with empty orders");//$NON-NLS-1$
			return;
		}

		List<WaitingMessage> waitingMessages = waitingOrderService.buildWaitingMessages(waitingOrderDetails,
				reserveSet);

		List<String> statusesList = MessageClientServiceImpl.formatMessageStatuses(waitingMessages);
		this.remoteCall.request("1002", new Param("oid", statusesList));
		logger.debug("refreshWaitOrderFromServer() - end");//$NON-NLS-1$

	}

	/**
	 * Unlike the other refreshes, this one does not load the customer kind. It reads the net pay
	 * settings afresh, as the online-pay bill that the customer paid did.
	 */
	@Override
	public void refreshWaitingPayFromServer() {
		logger.debug("refreshWaitingPayFromServer() - start");//$NON-NLS-1$
		// Only the entity id is needed before the 3001 fetch; replies go back with code 3002.
		if (entityId == null) {
			this.loadEntityId();
			if (entityId == null) {
				logger.debug("refreshWaitingPayFromServer() - entityId is null -return ");//$NON-NLS-1$
				return;
			}
		}
		Platform.setEntityId(this.entityId);

		String json;
		while (true) {
		try {
			json = this.remoteCall.request("3001");
			break;
		} catch (Throwable e) {
			logger.error("refreshWaitingPayFromServer() - end with exception", e);//$NON-NLS-1$
			SleepUtils.sleep(1000);
		}
		}
		if ("null".equals(json)) {
			logger.debug("refreshWaitingPayFromServer() - end with empty orders");//$NON-NLS-1$
			return;
		}

		WaitingPayDetail[] waitingOrderDetails = gson.fromJson(json, WaitingPayDetail[].class);

		if (waitingOrderDetails == null) {
			logger.debug("refreshWaitingPayFromServer() - end with empty orders");//$NON-NLS-1$
			return;
		}

		logger.info("refreshWaitingPayFromServer() - pay record count:" + waitingOrderDetails.length);//$NON-NLS-1$

		// Net pay settings are reloaded just before the pay messages are built, so settings
		// changed since startup are used.
		loadNetPayConfig();
		List<WaitingMessage> waitingMessages = waitingOrderService.buildWaitingMessages(waitingOrderDetails, netPayConfig);

		List<String> statusesList = MessageClientServiceImpl.formatMessageStatuses(waitingMessages);
		this.remoteCall.request("3002", new Param("oid", statusesList));
		logger.debug("refreshWaitingPayFromServer() - end");//$NON-NLS-1$
	}

	/**
	 * Same fetch, build and report cycle with codes 4001 and 4002; buildCancelWaitingMessages
	 * needs neither reserveSet nor net pay settings.
	 */
	@Override
	public void refreshCancelWaitingOrderFromServer() {
		logger.debug("refreshCancelWaitingOrderFromServer() - start");//$NON-NLS-1$
		if (entityId == null) {
			this.loadEntityId();
			this.loadCustomerKind();
			if (entityId == null) {
				return;
			}
		}
		Platform.setEntityId(this.entityId);
		Platform.setShopCustomerKind(this.customerKind);

		String json;
		while (true) {
		try {
			json = this.remoteCall.request("4001");
			break;
		} catch (Throwable e) {
			logger.error("refreshCancelWaitingOrderFromServer() - end with exception", e);//$NON-NLS-1$
			SleepUtils.sleep(1000);
		}
		}
		if ("null".equals(json)) {
			logger.debug("refreshCancelWaitingOrderFromServer() - end with empty orders");//$NON-NLS-1$
			return;
		}

		CancelWaitingOrderDetail[] waitingOrderDetails = gson.fromJson(json, CancelWaitingOrderDetail[].class);

		if (waitingOrderDetails == null) {
			logger.debug("refreshCancelWaitingOrderFromServer() - end with empty orders");//$NON-NLS-1$
			return;
		}

		List<WaitingMessage> waitingMessages = waitingOrderService.buildCancelWaitingMessages(waitingOrderDetails);
		// 把结果提交到消息服务器
		List<String> statusesList = MessageClientServiceImpl.formatMessageStatuses(waitingMessages);
		this.remoteCall.request("4002", new Param("oid", statusesList));
		logger.debug("refreshCancelWaitingOrderFromServer() - end");//$NON-NLS-1$

	}

	/**
	 * 把结果转化为字符串
	 */
	private static List<String> formatMessageStatuses(List<WaitingMessage> waitingMessages) {
		// Each entry has the form id|status|error, and the trailing separator is always present.
		// For example, id 42 with status 1 and no error gives "42|1|". An empty input gives an
		// empty list.
		List<String> statusesList = new ArrayList<String>();
		StringBuffer sb = null;
		for (WaitingMessage message : waitingMessages) {
			sb = new StringBuffer();
			sb.append(message.getId());
			sb.append("|").append(message.getStatus()).append("|");//$NON-NLS-1$ //$NON-NLS-2$ 
			if (!StringUtil.isEmpty(message.getErrorMessage())) {
				sb.append(message.getErrorMessage());
			}
			statusesList.add(sb.toString());
		}
		return statusesList;
	}

	/**
	 * Codes 5001 and 5002. Unlike the other refreshes, the fetched details are not processed
	 * locally; only the id of each detail's WaitingMessage is sent back, without a status or an
	 * error.
	 */
	@Override
	public void refreshCancelCancelWaitingOrderFromServer() {
		logger.debug("refreshCancelCancelWaitingOrderFromServer() - start");//$NON-NLS-1$

		if (entityId == null) {
			this.loadEntityId();
			this.loadCustomerKind();
			if (entityId == null) {
				return;
			}
		}
		Platform.setEntityId(this.entityId);
		Platform.setShopCustomerKind(this.customerKind);

		String json;
		while (true) {
		try {
			json = this.remoteCall.request("5001");
			break;
		} catch (Throwable e) {
			logger.error("refreshCancelCancelWaitingOrderFromServer() - end with exception", e);//$NON-NLS-1$
			SleepUtils.sleep(1000);
		}
		}
		if ("null".equals(json)) {
			logger.debug("refreshCancelCancelWaitingOrderFromServer() - end with empty orders");//$NON-NLS-1$
			return;
		}

		CancelWaitingOrderDetail[] waitingOrderDetails = gson.fromJson(json, CancelWaitingOrderDetail[].class);

		if (waitingOrderDetails == null) {
			logger.debug("refreshCancelCancelWaitingOrderFromServer() - end with empty orders");//$NON-NLS-1$
			return;
		}

		List<String> results = new ArrayList<String>();

		for (CancelWaitingOrderDetail detail : waitingOrderDetails) {
			results.add(detail.getWaitingMessage().getId());
		}
		this.remoteCall.request("5002", new Param("oid", results));
		logger.debug("refreshCancelCancelWaitingOrderFromServer() - end");//$NON-NLS-1$

	}

	/**
	 * Only logs the failure; nothing in this class retries the login.
	 */
	@Override
	public void loginFailed(String errorMessage) {
		logger.warn("loginFailed(String) - 登录消息服务器失败. message = " + errorMessage);//$NON-NLS-1$
	}

	/**
	 * Runs the four refreshes one after another on a new thread, in the order pay, waiting orders,
	 * cancellations, cancel of cancellations. Each fetch retries until it returns, so a later
	 * refresh starts only after the earlier ones finish.
	 */
	@Override
	public void loginSuccess() {
		logger.debug("loginSuccess() - 已经成功登录了消息服务器");//$NON-NLS-1$
		new Thread(new RefreshFromServerRunnable(this)).start();
	}

	/**
	 * Interrupts the entity-polling thread if one was started, and stops the message client if
	 * initialisation got far enough to create it.
	 */
	@Override
	public void destroy() {
		if (workerThread != null) {
			workerThread.interrupt();
		}

		if (messageClient != null) {
			messageClient.stop();
		}

	}

	/**
	 * Runs after injection, so baseService, tbAccountService and reserveOrderService must already
	 * be set. initRunnable is created first because both startup paths start it. With no entity
	 * yet, a daemon thread polls for one; otherwise initialisation starts at once on a new thread.
	 */
	@Override
	public void afterPropertiesSet() {
		initRunnable = new MessageInitRunnable(this);

		loadEntityId();
		loadCustomerKind();
		loadNetPayConfig();
		reserveSet = reserveOrderService.getReserveSet();
		if (entityId == null) {
			workerThread = new Thread(new EntityWaitRunnable(this));
			workerThread.setDaemon(true);
			workerThread.start();
		} else {
			new Thread(initRunnable).start();
		}
	}

	/**
	 * Replaces netPayConfig with whatever the account service returns; synchronized like the other
	 * loaders.
	 */
	private synchronized void loadNetPayConfig() {
		this.netPayConfig = this.tbAccountService.getNetPayConfig();
	}

	/**
	 * Does nothing once an id is set. Otherwise it takes the id of the first Entity row returned.
	 * Only when that id is non-empty does it build the RemoteCall with the id, server root and
	 * mac.
	 */
	final synchronized void loadEntityId() {
		logger.debug("loadEntityId() - start");//$NON-NLS-1$
		if (StringUtils.isEmpty(this.entityId)) {
			List<Entity> list = this.baseService.query(Entity.class, new QueryBuilder());
			if (list != null && !list.isEmpty()) {
				this.entityId = list.iterator().next().getId();
			}

			if (StringUtils.isEmpty(this.entityId)) {
				logger.debug("refreshWaitOrderFromServer() - end with not entity");//$NON-NLS-1$
				return;
			}
			this.remoteCall = new RemoteCall();
			remoteCall.setEntityId(this.entityId);
			remoteCall.setServerRoot(serverRoot);
			remoteCall.setMac(mac);
		}
		logger.debug("loadEntityId() - end");//$NON-NLS-1$
	}

	/**
	 * 获取MQ服务器参数信息
	 */
	@Override
	public MqServerParamVo getMqServerParam() {
		// Code 6001 replies with an envelope in which code 1 means success and data is itself a
		// JSON string, hence the second readValue into MqServerParamVo. Any other code, or any
		// exception, is logged and yields null, so callers must handle null.
		try {
			String json = this.remoteCall.request("6001");
			logger.debug(json);
			MessageResultVo messageResultVo = objectMapper.readValue(json, MessageResultVo.class);
			logger.debug("messageResultVo.getCode()" + messageResultVo.getCode());
			if (1 == messageResultVo.getCode()) {
				return objectMapper.readValue(messageResultVo.getData(), MqServerParamVo.class);
			} else {
				logger.error("获取MQ服务器的参数信息出错");
			}
		} catch (Exception e) {
			logger.error("获取MQ服务器的参数信息出现异常", e);
		}
		return null;
	}

	/**
	 * Takes the customer kind of the first Shop row; with no rows the earlier value, possibly
	 * null, is kept. Unlike loadEntityId, it queries again on every call.
	 */
	final synchronized void loadCustomerKind() {
		List<Shop> list = this.baseService.query(Shop.class, new QueryBuilder());
		if (list != null && !list.isEmpty()) {
			this.customerKind = list.iterator().next().getCustomerKind();
		}
		if (this.customerKind == null) {
			logger.debug("refreshWaitOrderFromServer() - end with not customerKind");//$NON-NLS-1$
			return;
		}
	}

	public NetPayConfig getNetPayConfig() {
		return netPayConfig;
	}

	public void setNetPayConfig(NetPayConfig netPayConfig) {
		this.netPayConfig = netPayConfig;
	}

	/**
	 * @param reserveOrderService
	 *            the reserveOrderService to set
	 */
	public void setReserveOrderService(IReserveOrderService reserveOrderService) {
		this.reserveOrderService = reserveOrderService;
	}

	/**
	 * Sends shop messages to clients with code 1003, serialised as JSON under the key data. Unlike
	 * the refreshes it tries only once; on failure it waits 1 s and returns null. It also returns
	 * null when the entity id is unknown or the reply is "null", and otherwise parses the reply as
	 * a string array.
	 */
	@Override
	public String[] sendClientMessage(com.elnolin.eatery.server.message.WaitingMessage[] data) {
		logger.debug("shop to client sendClientMessage() - start");//$NON-NLS-1$

		if (entityId == null) {
			this.loadEntityId();
			this.loadCustomerKind();
			if (entityId == null) {
				return null;
			}
		}
		Platform.setEntityId(this.entityId);
		Platform.setShopCustomerKind(this.customerKind);
		String json;
		try {
			Param param = new Param("data", data);
			json = this.remoteCall.request("1003", param);
		} catch (Throwable e) {
			logger.error("shop to client sendClientMessage() - end with exception", e);//$NON-NLS-1$
			SleepUtils.sleep(1000);
			return null;
		}
		if ("null".equals(json)) {
			logger.debug("shop to client sendClientMessage() - end with empty result");//$NON-NLS-1$
			return null;
		}
		String[] result = gson.fromJson(json, String[].class);
		logger.debug("shop to client sendClientMessage() - end");//$NON-NLS-1$
		return result;
	}

	/**
	 * Carries the service into the thread started by loginSuccess; a new instance is made for each
	 * login.
	 */
	static class RefreshFromServerRunnable implements Runnable {
		private MessageClientServiceImpl service;

		RefreshFromServerRunnable(MessageClientServiceImpl service) {
			super();
			this.service = service;

		}

		@Override
		public void run() {
			this.service.refreshWaitingPayFromServer();
			this.service.refreshWaitOrderFromServer();
			this.service.refreshCancelWaitingOrderFromServer();
			this.service.refreshCancelCancelWaitingOrderFromServer();
		}
	}

	/**
	 * Checks every 5 s for an entity id, reloading it and the customer kind after each sleep. The
	 * first time an id appears it starts initialisation on a new thread and exits. If the id is
	 * already set on entry, it starts initialisation at once.
	 */
	static class EntityWaitRunnable implements Runnable {
		private MessageClientServiceImpl service;

		EntityWaitRunnable(MessageClientServiceImpl service) {
			super();
			this.service = service;
		}

		/**
		 * @see Runnable#run()
		 */
		@Override
		public void run() {
			// Poll until an entity id is available, then start the message client initialisation
			for (;;) {
				if (this.service.entityId == null) {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
					}
					this.service.loadEntityId();
					this.service.loadCustomerKind();
					if (this.service.entityId != null) {
						new Thread(this.service.initRunnable).start();
						break;
					}
				} else {
					new Thread(this.service.initRunnable).start();
					break;
				}
			}
		}
	}

	static class MessageInitRunnable implements Runnable {

		private MessageClientServiceImpl service;

		MessageInitRunnable(MessageClientServiceImpl service) {
			super();
			this.service = service;
		}

		/**
		 * Asks the server with code 0001 whether this entity may connect. A failed request waits
		 * 30 s and retries on a new thread running this same runnable. A reply without the text
		 * true ends initialisation with no retry. Otherwise a MessageClient is created for the
		 * entity with the service passed in, and then started.
		 */
		@Override
		public void run() {
			String json;
			try {
				json = this.service.remoteCall.request("0001");
			} catch (Throwable e) {
				MessageClientServiceImpl.logger.error("initMessageClient() - end with exception");//$NON-NLS-1$
				SleepUtils.sleep(30 * 1000);
				new Thread(this.service.initRunnable).start();
				return;
			}
			if (json == null || json.indexOf("true") == -1) //$NON-NLS-1$
			{
				MessageClientServiceImpl.logger.error("initMessageClient() - end.不允许连接到消息服务器 ");
				return;
			}
			this.service.messageClient = new MessageClient(this.service.entityId, this.service);
			this.service.messageClient.start();
		}

	}
}
