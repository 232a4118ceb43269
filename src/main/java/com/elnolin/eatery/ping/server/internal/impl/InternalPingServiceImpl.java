/*
 * Builds each ping round from the valid Device rows, starts one test thread per distinct ip and
 * name, and waits for all of them against a single shared deadline. The settings map lives across
 * calls, keyed by trimmed ip and name, so a device keeps its PingSetting from round to round.
 * getPingResult is synchronized, so rounds never overlap and the map is only touched under that
 * lock.
 */
package com.elnolin.eatery.ping.server.internal.impl;

import com.elnolin.bo.Base;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.ping.PingSetting;
import com.elnolin.eatery.ping.PingTestFactory;
import com.elnolin.eatery.ping.PingUtils;
import com.elnolin.eatery.ping.server.PingResult;
import com.elnolin.eatery.ping.server.internal.IInternalPingService;
import com.elnolin.eatery.produce.bo.Device;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;

/**
 * 内部 PING 检查实现: each call pings the valid network devices (Device with an ip), all at once,
 * and answers that round's result (also kept in {@link PingUtils}). A device's setting is kept
 * between rounds.
 */
@Service
@Configurable(dependencyCheck = true)
public class InternalPingServiceImpl implements IInternalPingService {

	private static final Logger logger = LoggerFactory.getLogger(InternalPingServiceImpl.class);

	/** How long a round waits for its tests (ms). */
	private static final long ROUND_TIMEOUT = 10 * 1000L;

	@Autowired(required = true)
	private IBaseDAO baseDAO;

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	private IMapService mapService;

	/** Settings by ip and name, so that their error counts go on. */
	private final Map<String, PingSetting> settings = new HashMap<String, PingSetting>();

	@Override
	public synchronized PingResult getPingResult() {
		QueryBuilder<Device> qb = queryBuilderFactory.createQueryBuilder(Device.class);
		qb.eq("ISVALID", Base.TRUE);
		List<PingSetting> round = new ArrayList<PingSetting>();
		Map<String, PingSetting> current = new HashMap<String, PingSetting>();
		for (Device device : baseDAO.query(Device.class, qb)) {
			if (StringUtil.isEmpty(device.getIp())) {
				continue;
			}
			// The key is built from the trimmed ip and the untrimmed name, so ip " a " with name
			// "K" gives "a|K". Two rows with the same key get a single test.
			String key = device.getIp().trim() + "|" + device.getName();
			if (current.containsKey(key)) {
				continue;
			}
			PingSetting setting = settings.get(key);
			if (setting == null) {
				setting = new PingSetting(device.getIp().trim(), device.getName(), device.getDeviceKind(), mapService);
			}
			current.put(key, setting);
			round.add(setting);
		}
		// Replacing the map's contents after the loop drops the settings of devices that are no
		// longer valid or have lost their ip.
		settings.clear();
		settings.putAll(current);

		List<Thread> tests = new ArrayList<Thread>();
		for (PingSetting setting : round) {
			Thread test = new Thread(PingTestFactory.create(setting.getType(), setting), "ping-" + setting.getIp());
			// Daemon threads cannot keep the process alive if a test hangs.
			test.setDaemon(true);
			test.start();
			tests.add(test);
		}
		// One deadline covers the whole round, so each later join waits only for the time left.
		// The wait is at least 1 ms, because join(0) would wait forever.
		long deadline = System.currentTimeMillis() + ROUND_TIMEOUT;
		for (int i = 0; i < tests.size(); i++) {
			Thread test = tests.get(i);
			try {
				test.join(Math.max(1L, deadline - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				// The interrupt flag is restored, and the remaining threads are neither waited for
				// nor checked in this round.
				break;
			}
			if (test.isAlive()) {
				logger.warn("getPingResult() - no answer in time, ip={}", round.get(i).getIp());
				// A test still running at the deadline counts as an error, and its thread is left
				// to finish on its own.
				round.get(i).error();
			}
		}
		PingResult result = new PingResult(round);
		PingUtils.setPingResult(result);
		return result;
	}
}
