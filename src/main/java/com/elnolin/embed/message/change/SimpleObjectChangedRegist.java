package com.elnolin.embed.message.change;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects the change codes of one locked write (CashLock.lockWithMonitor ... unlock) so they can
 * be published after the commit. The state is kept per thread.
 */
public class SimpleObjectChangedRegist {

	private static final SimpleObjectChangedRegist INSTANCE = new SimpleObjectChangedRegist();

	private final ThreadLocal<Boolean> monitoring = new ThreadLocal<Boolean>();

	private final ThreadLocal<Set<Integer>> codes = new ThreadLocal<Set<Integer>>();

	private SimpleObjectChangedRegist() {
	}

	public static SimpleObjectChangedRegist getInstance() {
		return INSTANCE;
	}

	/**
	 * Starts collecting; codes left from an earlier write are dropped.
	 */
	public void startMonitorChange() {
		codes.set(new LinkedHashSet<Integer>());
		monitoring.set(Boolean.TRUE);
	}

	public boolean isMonitorChange() {
		return Boolean.TRUE.equals(monitoring.get());
	}

	/**
	 * Stops collecting; the codes collected so far stay for getMessages.
	 */
	public void stopMonitorChange() {
		monitoring.remove();
	}

	/**
	 * Records the codes of a successful change, each once in first-seen order; ignored while not
	 * monitoring.
	 */
	public void filterMessage(int[] messageCodes) {
		if (!isMonitorChange()) {
			return;
		}
		for (int code : messageCodes) {
			codes.get().add(code);
		}
	}

	/**
	 * The collected codes as comma-separated text, e.g. "1,31,32", or null when there are none.
	 * Reading clears them.
	 */
	public String getMessages() {
		Set<Integer> set = codes.get();
		codes.remove();
		if (set == null || set.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Integer code : set) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(code);
		}
		return sb.toString();
	}
}
