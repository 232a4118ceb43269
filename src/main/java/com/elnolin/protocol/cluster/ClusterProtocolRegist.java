/*
 * Fills the cluster protocol table at construction by registering each message class with the
 * ProtocolRegist base under its code: login and login notify, heartbeat and its reply, then login
 * result, server status and service notify. The heartbeat classes are keyed by their FLAG constant
 * rather than sortCode.
 */
package com.elnolin.protocol.cluster;

import com.elnolin.protocol.cluster.domin.sort.Login;
import com.elnolin.protocol.cluster.domin.sort.LoginNotify;
import com.elnolin.protocol.cluster.domin.sort.LoginResult;
import com.elnolin.protocol.cluster.domin.sort.ServerStatus;
import com.elnolin.protocol.cluster.domin.sort.ServiceNotify;
import com.elnolin.protocol.core.domain.ProtocolRegist;
import com.elnolin.protocol.domain.sort.Heartbeat;
import com.elnolin.protocol.domain.sort.HeartbeatReply;

public class ClusterProtocolRegist extends ProtocolRegist {

	public ClusterProtocolRegist() {
		// 链接协议
		this.regirstSort(Login.sortCode, Login.class);
		this.regirstSort(LoginNotify.sortCode, LoginNotify.class);
		// 心跳协议
		this.regirstSort(Heartbeat.FLAG, Heartbeat.class);
		this.regirstSort(HeartbeatReply.FLAG, HeartbeatReply.class);
		// 登录结果与服务状态
		this.regirstSort(LoginResult.sortCode, LoginResult.class);
		this.regirstSort(ServerStatus.sortCode, ServerStatus.class);
		this.regirstSort(ServiceNotify.sortCode, ServiceNotify.class);
	}
}
