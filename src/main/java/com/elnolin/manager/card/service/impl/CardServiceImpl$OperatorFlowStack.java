package com.elnolin.manager.card.service.impl;

import com.elnolin.card.bo.OperateFlow;

/**
 * Holds one shared OperateFlow per kind for a batch save.
 */
class  CardServiceImpl$OperatorFlowStack  {
	
	 OperateFlow createFlow, activeFlow, receiveFlow;

	final CardServiceImpl cardService;
	 CardServiceImpl$OperatorFlowStack(CardServiceImpl thiz){
		cardService= thiz;
		createFlow=null;
		activeFlow=null;
		receiveFlow=null;
	}
}
