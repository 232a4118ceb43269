package com.elnolin.manager.card.service;

import com.elnolin.card.bo.CardSysCover;
import com.elnolin.card.bo.KindCard;
import com.elnolin.card.bo.MoneyRule;

import java.util.List;

/**
 * 卡种服务类
 *
 */
public interface IKindCardService {
	/**
	 * 根据主键ID查询卡种实例
	 * @param id
	 * @return
	 */
	KindCard findKindCardById(String id);
	/**
	 * 查询卡种列表
	 * @return
	 */
	List<KindCard> listKindCards();
	/**
	 * 保存卡种实例
	 * 
	 * @param kindCard
	 * @param discountPlanId
	 * @return
	 */
	KindCard saveKindCard(KindCard kindCard, String discountPlanId);
	/**
	 * 更新卡种及其打折方案关联
	 * @param kindCard
	 */
	int updateKindCardWithPlan(KindCard kindCard,String discountPlanId);
	/**
	 * 删除卡种列表
	 * @param ids
	 */
	void deleteKindCards(String[] ids);
	/**
	 * 根据主键ID查询规则实例
	 * @param id
	 * @return
	 */
	MoneyRule findMoneyRuleById(String id);
	/**
	 * 获取所有的规则列表
	 * @return
	 */
	List<MoneyRule> listMoneyRules();
	/**
	 * 保存规则实例
	 * @param rule
	 * @return
	 */
	MoneyRule saveMoneyRule(MoneyRule rule);
	/**
	 * 更新充值规则
	 * @param rule
	 * @return
	 */
	int updateMoneyRule(MoneyRule rule);
	/**
	 * 删除一些规则
	 * @param ids
	 */
	void deleteMoneyRules(String[] ids);
	/**
	 * 查询符合条件的规则数据实例列表
	 * @param rule
	 * @return
	 */
	List<MoneyRule> listMoneyRulesByRule(MoneyRule rule);
	/**
	 * 保存卡种及其封面图
	 * @param kindCard
	 */
	void saveKindCardWithCover(KindCard kindCard,String discountPlanId);
	
	/**
	 * 更新卡种及其封面图
	 * @param kindCard
	 */
	void updateKindCardWithCover(KindCard kindCard, String discountPlanId);
	/**
	 * 查询列表
	 * @return
	 */
	List<CardSysCover> listCardSysCovers();
}
