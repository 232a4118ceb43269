package com.elnolin.manager.card.service.dao;

import com.elnolin.card.bo.MoneyRule;

import java.util.List;

/**
 * 卡种数据操作类
 *
 */
public interface IKindCardDao {
	
	/**
	 * 确定所有的规则
	 * @param mallId
	 * @return
	 */
	List<MoneyRule> queryMoneyRules(String mallId);
}
