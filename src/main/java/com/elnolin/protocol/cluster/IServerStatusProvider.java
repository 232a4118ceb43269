/*
 * Supplies a current ServerStatus on request; SimpleServerStatusProvider returns one fixed
 * instance.
 */
package com.elnolin.protocol.cluster;

import com.elnolin.protocol.cluster.domin.sort.ServerStatus;

public interface IServerStatusProvider {
	public ServerStatus getCurrentServerStatus();
}
