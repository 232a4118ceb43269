package com.elnolin.embed.cash;

import com.caucho.hessian.client.HessianProxyFactory;
import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.protocol.cluster.server.IRequestServer;
import com.elnolin.protocol.cluster.server.SimpleServer;
import com.elnolin.protocol.domain.item.ObjectItem;
import com.elnolin.protocol.domain.item.Save;
import com.elnolin.protocol.domain.item.SaveResult;
import com.elnolin.protocol.domain.sort.InitLogin;
import com.elnolin.protocol.domain.sort.Operator;
import com.elnolin.stubs.StandIns;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The cloud of the cash register's sync test, run in a JVM of its own (the register's sandbox
 * would not load the stand-ins' Hessian services): the stand-ins (stubs/) on the given port, a cloud
 * account of the shop, and the shop's records that its server uploads to the cloud's sync node (a
 * cashier A01 with password SECRET, a hall with table 1, a fish). Prints "ready" once the node kept
 * them. Arguments: port, folder of the stand-ins, shop code, shop password.
 */
public final class CashCloud {

	public static void main(String[] args) throws Exception {
		StandIns standIns = StandIns.start(Integer.parseInt(args[0]), 0, 0, "127.0.28.1", new File(args[1]));
		standIns.cluster.services.openShop(args[2], "Cash shop", args[3]);
		SimpleServer node = ((IRequestServer) new HessianProxyFactory().create(IRequestServer.class,
				standIns.clusterUrl() + "remote/hessian/requestServer")).assignServer(args[2], null);

		final CountDownLatch kept = new CountDownLatch(1);
		NioSocketConnector connector = new NioSocketConnector();
		ObjectSerializationCodecFactory codec = new ObjectSerializationCodecFactory();
		codec.accept("*");
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		connector.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession session, Object message) {
				if (message instanceof Operator && ((Operator) message).getItem() instanceof SaveResult) {
					kept.countDown();
				}
			}
		});
		ConnectFuture connected = connector.connect(new InetSocketAddress(node.getIp(), node.getPort()));
		IoSession session = connected.awaitUninterruptibly().getSession();
		session.write(new InitLogin(args[2], args[3], "shop-server", 1.0));
		session.write(new Operator(new Save(records())));
		if (!kept.await(30, TimeUnit.SECONDS)) {
			throw new IllegalStateException("the sync node kept nothing");
		}
		session.closeNow();
		connector.dispose();
		System.out.println("ready");
	}

	private static List<ObjectItem> records() {
		User cashier = record(new User(), "U1");
		cashier.setUsername("A01");
		cashier.setName("收银员");
		cashier.setPwd(MD5.encode("SECRET"));
		Area area = record(new Area(), "A1");
		area.setName("大厅");
		Seat seat = record(new Seat(), "S1");
		seat.setName("桌1");
		seat.setCode("1");
		seat.setAreaId(area.getId());
		KindMenu kind = record(new KindMenu(), "K1");
		kind.setName("热菜");
		Menu fish = record(new Menu(), "M1");
		fish.setName("鱼");
		fish.setPrice(20.0);
		fish.setKindMenuId(kind.getId());
		List<ObjectItem> items = new ArrayList<ObjectItem>();
		for (Base record : new Base[] { cashier, area, seat, kind, fish }) {
			items.add(new ObjectItem(record, null, null));
		}
		return items;
	}

	private static <T extends Base> T record(T record, String id) {
		record.setId(id);
		record.setIsValid(Base.TRUE);
		record.setLastVer(1);
		return record;
	}
}
