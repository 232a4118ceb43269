/*
 * Declares two reads for back-card flows: all sub-flows, and flows filtered by operator, time
 * range and action.
 */
package com.elnolin.manager.card.service.dao;

import com.elnolin.card.bo.OperateFlow;
import com.elnolin.card.bo.OperateSubFlow;

import java.util.List;

public interface IBackCardDao {
	
	public List<OperateSubFlow> listBackCardSubFlows() ;
	
	public List<OperateFlow> queryBackCardFlows(String operatorId,long beginTime,long endTime,int action) ;
	
	
}
