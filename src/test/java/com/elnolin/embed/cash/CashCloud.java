package com.elnolin.embed.cash;

import com.elnolin.main.SyncWebTest;
import com.elnolin.stubs.StandIns;

import java.io.File;

/**
 * The cloud of the cash register's sync test, run in a JVM of its own (the register's sandbox
 * would not load the stand-ins' Hessian services): the stand-ins (stubs/) on the given port, a cloud
 * account of the shop and, with the argument "shop", the shop's server bound to it (SyncWebTest), whose
 * data (its administrator admin/secret, a hall with a table, a kind, a dish, a printer, a pantry, a set
 * meal, a pay kind) reaches the cloud's sync node by the shop server's own sync. Prints "ready", the ids
 * of SyncWebTest.startBoundShop and the number of records the node kept once they are all confirmed.
 * Arguments: port, folder of the stand-ins, shop code, shop password[, shop].
 */
public final class CashCloud {

	public static void main(String[] args) throws Exception {
		File dir = new File(args[1]);
		StandIns standIns = StandIns.start(Integer.parseInt(args[0]), 0, 0, "127.0.28.1", dir);
		if (!"shop".equals(args[args.length - 1])) {
			standIns.cluster.services.openShop(args[2], "Cash shop", args[3]);
			System.out.println("ready");
			return;
		}
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				try {
					SyncWebTest.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		String[] shop = SyncWebTest.startBoundShop(standIns, dir, args[2], args[3]);
		SyncWebTest.uploaded();
		System.out.println("ready " + String.join(" ", shop) + " " + standIns.syncNode().records(args[2]).size());
	}
}
