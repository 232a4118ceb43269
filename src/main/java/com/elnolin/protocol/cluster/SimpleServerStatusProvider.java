/*
 * Returns one ServerStatus created at construction, the same object on every call, so all callers
 * share any changes made to it.
 */
package com.elnolin.protocol.cluster;

import com.elnolin.protocol.cluster.domin.sort.ServerStatus;

public class SimpleServerStatusProvider implements IServerStatusProvider {
	private ServerStatus serverStatus = new ServerStatus();

	@Override
	public ServerStatus getCurrentServerStatus() {

		return serverStatus;
	}

}
