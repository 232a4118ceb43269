package com.elnolin.eatery.server;

/**
 * Counts the logins of the entities (bean "callLogService").
 */
public interface ICallLogService {

	/**
	 * @param entityId the entity logged in to
	 * @param kind     kind of call (the logins pass 1)
	 * @param source   program logged in to (the back office passes 2, the stock app 3, the report app 4)
	 */
	void addLog(String entityId, int kind, int source);
}
