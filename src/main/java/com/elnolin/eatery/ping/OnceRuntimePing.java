/*
 * Keeps one long-running system ping per host and exposes the latest reachability as a cached
 * flag. The first ping call for an ip stores true and starts a background task that runs ping
 * continuously and rewrites hostStatus from each output line; later calls only read the map.
 * hostStatus is shared between callers and tasks and is guarded by the instance monitor. A
 * shutdown hook, or shutdown(), sets a flag the tasks check, destroys their processes and stops
 * the pool.
 */
package com.elnolin.eatery.ping;

import com.elnolin.eatery.core.TaskThreadFactory;
import com.elnolin.eatery.utils.SleepUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnceRuntimePing {

	final static Logger logger = LoggerFactory.getLogger(OnceRuntimePing.class);

	Map<String, Boolean> hostStatus = new HashMap<String, Boolean>();

	private ScheduledThreadPoolExecutor executor;

	private List<IPTestRunnable> runnables = new ArrayList<IPTestRunnable>();

	boolean windows = System.getProperty("os.name").toLowerCase().indexOf("windows") != -1;

	// ------ 单例保持

	static OnceRuntimePing instance = new OnceRuntimePing();

	private OnceRuntimePing() {
		// The pool has ten threads, and each host's task holds one for as long as its ping runs.
		// Hosts past the tenth wait in the queue and read as true meanwhile.
		executor = new ScheduledThreadPoolExecutor(10, new TaskThreadFactory("ping"));

		// 关机钩子，尝试避免ping状态不退出
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			public void run() {
				instance.shutdown();
			}
		}));
	}

	public static OnceRuntimePing getInstance() {
		return instance;
	}

	public final synchronized boolean ping(String ip) {
		// Any recorded value, true or false, is returned as it is and no new task starts, so a
		// host marked false after its ping process ended stays false.
		if (hostStatus.containsKey(ip)) {
			return hostStatus.get(ip);
		}

		hostStatus.put(ip, true);

		IPTestRunnable runnable = new IPTestRunnable(ip);
		runnables.add(runnable);

		executor.execute(runnable);
		return hostStatus.get(ip);
	}

	boolean shutdown = false;

	/**
	 * The flag is set first so tasks stop writing status. Destroying each process ends its read
	 * loop, and shutdownNow interrupts the pool threads.
	 */
	final public void shutdown() {
		shutdown = true;
		for (IPTestRunnable r : runnables) {
			Process process = r.getProcess();
			if (process != null) {
				try {
					process.destroy();
				} catch (Throwable e) {

				}
			}
		}

		executor.shutdownNow();
	}

	class IPTestRunnable implements Runnable {

		private Process process;

		public Process getProcess() {
			return process;
		}

		public IPTestRunnable(String ip) {
			this.ip = ip;
		}

		private String ip = null;

		@Override
		public void run() {

			String cmd = "ping " + ip;
			if (OnceRuntimePing.this.windows) {
				// -t keeps the Windows ping running until stopped; without it, Windows stops after
				// a few requests.
				cmd += " -t";
			}

			Runtime runtime = Runtime.getRuntime();

			try {
				process = runtime.exec(cmd);

				BufferedReader buff = new BufferedReader(new InputStreamReader(
						process.getInputStream()));
				String outputLine;
				int lost = 0;

				// 获取进程的输出
				while ((outputLine = buff.readLine()) != null) {
					if (OnceRuntimePing.this.shutdown) {
						break;
					}
					// A line with ttl counts as a reply and resets the streak; any other line,
					// including the header, adds one. E.g. three non-reply lines in a row give
					// lost=3 and mark the host false, and the next reply marks it true again.
					if ((outputLine.indexOf("ttl=") == -1)
							&& (outputLine.indexOf("TTL=") == -1)) {
						lost++;
					} else {
						lost = 0;
					}
					synchronized (OnceRuntimePing.this) {
						if (lost >= 3) {
							OnceRuntimePing.this.hostStatus.put(ip, false);
						} else {
							OnceRuntimePing.this.hostStatus.put(ip, true);
						}
					}

					// 用来降低cpu使用率的操作，间隔0.9秒，以免频繁请求效率太差
					SleepUtils.sleep(900);
				}
			} catch (IOException e) {
				logger.error("run() - \u65e0\u6cd5\u6267\u884c\u547d\u4ee4 - ip=" + ip + "; cmd = " + cmd, e);
			} finally {
				// a ping that ended or could not start (unknown host, no route, no ping program)
				// got no more replies: the host is unreachable
				if (!OnceRuntimePing.this.shutdown) {
					synchronized (OnceRuntimePing.this) {
						OnceRuntimePing.this.hostStatus.put(ip, false);
					}
				}
				// 尝试清理干净线程资源
				if (process != null) {
					process.destroy();
				}
				process = null;
			}

		}
	}
}
