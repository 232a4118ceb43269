/*
 * Declares one query listing money flows filtered by a MoneyFlow argument.
 */
package com.elnolin.manager.card.service;

import com.elnolin.card.bo.MoneyFlow;

import java.util.List;

/**
 * 资金流水服务接口
 */
public interface IMoneyFlowService {
	List<MoneyFlow> listMoneyFlows(MoneyFlow moneyFlow);
}
