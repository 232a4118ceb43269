package com.elnolin.eatery.server.change;

import com.elnolin.bo.IChangeObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The recent changes of one kind of object (of one entity), kept for the front ends that poll for
 * changes since their last time.
 * <p>
 * {@code lastTime} is the time of the latest change; changes up to {@code firstTime} are loaded
 * here already, so a load is due while firstTime &lt; lastTime. Changes older than an hour are
 * dropped, like the DataChange rows.
 */
public class Change<T extends IChangeObject> {

	private static final long KEEP_MILLIS = 60 * 60 * 1000L;

	private final Short kind;

	private long firstTime;

	private long lastTime = System.currentTimeMillis();

	private final LinkedList<ChangedObject> changes = new LinkedList<ChangedObject>();

	public Change(Short kind) {
		this.kind = kind;
	}

	public Short getKind() {
		return kind;
	}

	public synchronized Long getFirstTime() {
		return firstTime;
	}

	public synchronized Long getLastTime() {
		return lastTime;
	}

	/**
	 * An object of this kind changed now.
	 */
	public synchronized void refreshLastTime() {
		lastTime = Math.max(lastTime, System.currentTimeMillis());
	}

	/**
	 * Adds the changes loaded up to the given time.
	 */
	public synchronized void addDatas(long loadedTime, List<ChangedObject> objects) {
		changes.addAll(objects);
		firstTime = Math.max(firstTime, loadedTime);
		long oldest = System.currentTimeMillis() - KEEP_MILLIS;
		Iterator<ChangedObject> it = changes.iterator();
		while (it.hasNext()) {
			if (it.next().getChangeTime() < oldest) {
				it.remove();
			}
		}
	}

	/**
	 * The objects changed after the given time, each once (its latest state), oldest change first.
	 */
	@SuppressWarnings("unchecked")
	public synchronized List<T> getChangedObjects(String entityId, long since) {
		Map<String, T> latest = new LinkedHashMap<String, T>();
		for (ChangedObject change : changes) {
			if (change.getChangeTime() > since) {
				T object = (T) change.getObject();
				latest.remove(object.getId());
				latest.put(object.getId(), object);
			}
		}
		return new ArrayList<T>(latest.values());
	}
}
