package com.elnolin.eatery.protocol.client.service.impl;

import org.apache.mina.core.session.IoSession;

class LockedClientCoreServiceImpl$1 implements Runnable {

	final IoSession session;
	final LockedClientCoreServiceImpl owner;
	
	LockedClientCoreServiceImpl$1(LockedClientCoreServiceImpl owner,IoSession session){
		this.owner = owner;
		this.session = session;
	}


	@Override
	public void run() {
		// While this runs, further sendNewRecords calls return at once.
		owner.sendingNew = true;
		try{
			owner.waitSendService.sendNewRecords2(session);
			LockedClientCoreServiceImpl.logger.debug("sendRecords(IoSession) inner sendRecords end");
		}finally{
			owner.sendingNew = false;
		}
	}
	
}
