/*
 * Declares one query listing degree flows filtered by a DegreeFlow argument.
 */
package com.elnolin.manager.card.service;

import com.elnolin.card.bo.DegreeFlow;

import java.util.List;

/**
 * 积点流水服务接口
 */
public interface IDegreeFlowService {
	
	List<DegreeFlow> listDegreeFlows(DegreeFlow flow);
	
}
