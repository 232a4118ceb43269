package com.elnolin.eatery.protocol.client.service.impl;

import org.apache.mina.core.session.IoSession;

class LockedClientCoreServiceImpl$2 implements Runnable {

	final IoSession session;
	final LockedClientCoreServiceImpl owner;
	
	LockedClientCoreServiceImpl$2(LockedClientCoreServiceImpl owner,IoSession session){
		this.owner = owner;
		this.session = session;
	}

	@Override
	public void run() {
		// While this runs, sendRecords and sendNewRecords both return early.
		owner.inProcess = true;
		try{
			LockedClientCoreServiceImpl.logger.debug("sendRecords(IoSession) inner sendRecords start");
			owner.waitSendService.sendRecords2(session);
			LockedClientCoreServiceImpl.logger.debug("sendRecords(IoSession) inner sendRecords end");
		}finally{
			// Stamped in finally, so the 30 s window restarts even when the send fails.
			owner.lastSendTime = System.currentTimeMillis();
			owner.inProcess = false;
		}
	}
	
}
