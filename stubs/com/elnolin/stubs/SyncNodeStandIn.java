package com.elnolin.stubs;

import com.elnolin.protocol.cluster.domin.sort.LoginResult;
import com.elnolin.protocol.domain.item.InitializeResult;
import com.elnolin.protocol.domain.item.ObjectItem;
import com.elnolin.protocol.domain.item.ResultItem;
import com.elnolin.protocol.domain.item.Save;
import com.elnolin.protocol.domain.item.SaveResult;
import com.elnolin.protocol.domain.sort.Heartbeat;
import com.elnolin.protocol.domain.sort.HeartbeatReply;
import com.elnolin.protocol.domain.sort.InitLogin;
import com.elnolin.protocol.domain.sort.Login;
import com.elnolin.protocol.domain.sort.Operator;
import com.elnolin.bo.Base;
import com.elnolin.eatery.regist.EateryTableClassRegist;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.utils.MD5;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * Stand-in for the cloud cluster's sync node (MINA over TCP, the shop server's UdpClientHandler):
 * an init login (shop code and init password of a cloud account) or a login (shop id bound to a
 * machine key) is answered with a LoginResult; heartbeats are counted (getHeartbeats) and get their
 * reply; records a shop uploads (Save) are kept per shop, the newer version winning, confirmed with
 * a SaveResult (table name, id, version) and passed on to the shop's other logged-in links; an init
 * login gets the shop's data back (InitializeResult): its entity as the cloud knows it and the
 * records kept. A login's shop id is the cloud's, or the local id of a shop whose machine is bound
 * to the account.
 */
public final class SyncNodeStandIn extends IoHandlerAdapter {

	private static final String SHOP = "shop";

	private final NioSocketAcceptor acceptor = new NioSocketAcceptor();

	private CloudServicesStandIn cloud;

	private final EateryTableClassRegist tables = new EateryTableClassRegist();

	/** shop code → "Class:id" → record */
	private final Map<String, Map<String, Base>> records = new LinkedHashMap<String, Map<String, Base>>();

	private final AtomicInteger heartbeats = new AtomicInteger();

	SyncNodeStandIn(int port) throws IOException {
		ObjectSerializationCodecFactory codec = new ObjectSerializationCodecFactory();
		codec.accept("*");
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		acceptor.setHandler(this);
		acceptor.bind(new InetSocketAddress("127.0.0.1", port));
	}

	void setCloud(CloudServicesStandIn cloud) {
		this.cloud = cloud;
	}

	public int getPort() {
		return acceptor.getLocalAddress().getPort();
	}

	void stop() {
		acceptor.dispose(true);
	}

	/**
	 * @return the number of heartbeats the node received
	 */
	public int getHeartbeats() {
		return heartbeats.get();
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		if (message instanceof InitLogin) {
			InitLogin login = (InitLogin) message;
			CloudServicesStandIn.Account account = cloud.account(login.getShopId());
			boolean success = account != null && account.password.equals(login.getDeviceCode());
			if (success) {
				session.setAttribute(SHOP, account.code);
				account.registerCode = login.getMac();
			}
			session.write(new LoginResult(success, success ? null : "unknown shop or init password"));
			if (success) {
				List<ObjectItem> items = new ArrayList<ObjectItem>();
				for (Base record : shopData(account)) {
					items.add(new ObjectItem(record, null, null));
				}
				session.write(new Operator(new InitializeResult(items)));
			}
		} else if (message instanceof Login) {
			Login login = (Login) message;
			CloudServicesStandIn.Account account = cloud.accountOfEntity(login.getAppId());
			if (account == null && login.getBindCode() != null) {
				account = cloud.accountBoundTo(login.getBindCode());
			}
			// bound by an init login (the MAC) or a cloud login (its MD5)
			boolean success = account != null && login.getBindCode() != null
					&& (login.getBindCode().equals(account.registerCode)
							|| MD5.encode(login.getBindCode()).equalsIgnoreCase(account.registerCode));
			if (success) {
				session.setAttribute(SHOP, account.code);
			}
			session.write(new LoginResult(success, success ? null : "shop not bound to this machine"));
		} else if (message instanceof Heartbeat) {
			heartbeats.incrementAndGet();
			session.write(new HeartbeatReply());
		} else if (message instanceof Operator && ((Operator) message).getItem() instanceof Save
				&& session.getAttribute(SHOP) != null) {
			Save save = (Save) ((Operator) message).getItem();
			session.write(new Operator(keep((String) session.getAttribute(SHOP), save)));
			for (IoSession other : acceptor.getManagedSessions().values()) {
				if (other != session && session.getAttribute(SHOP).equals(other.getAttribute(SHOP))) {
					other.write(message);
				}
			}
		}
	}

	private synchronized SaveResult keep(String shop, Save save) {
		Map<String, Base> kept = records.get(shop);
		if (kept == null) {
			kept = new LinkedHashMap<String, Base>();
			records.put(shop, kept);
		}
		List<ResultItem> results = new ArrayList<ResultItem>();
		for (ObjectItem item : save.getItems()) {
			if (item.getItem() instanceof Base) {
				Base record = (Base) item.getItem();
				String key = record.getClass().getSimpleName() + ":" + record.getId();
				Base old = kept.get(key);
				if (old == null || old.getLastVer() == null || record.getLastVer() == null
						|| record.getLastVer() > old.getLastVer()) {
					kept.put(key, record);
				}
				results.add(new ResultItem(tables.getTableName(record.getClass()), record.getId(), record.getLastVer()));
			}
		}
		return new SaveResult(true, results);
	}

	/**
	 * @return the shop's entity as the cloud knows it and the records it uploaded
	 */
	private List<Base> shopData(CloudServicesStandIn.Account account) {
		Entity entity = new Entity();
		entity.setId(account.entityId);
		entity.setName(account.name);
		entity.setIsValid(Base.TRUE);
		entity.setLastVer(0);
		List<Base> data = new ArrayList<Base>();
		data.add(entity);
		data.addAll(records(account.code));
		return data;
	}

	/**
	 * @return the records the shop uploaded
	 */
	public synchronized List<Base> records(String shopCode) {
		Map<String, Base> kept = records.get(shopCode);
		return kept == null ? new ArrayList<Base>() : new ArrayList<Base>(kept.values());
	}
}
