package com.elnolin.manager.card.service;

import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.Customer;
import com.elnolin.card.bo.DegreeFlow;
import com.elnolin.card.bo.MoneyFlow;

/**
 * 操作卡服务
 *
 */
public interface ICardOperateService {
	/**
	 * 挂失或解挂卡
	 * @param cardId
	 */
	public void cancelCard(String cardId)
			;
	
	/**
	 * 注销卡
	 * @param cardId
	 */
	public void destroyCard(String cardId)
			;
	
	
	
	/**
	 * 更新卡备注
	 * 
	 */
	public void updateCardRemark( String cardId, String remark)
			;
	/**
	 * 制卡
	 * @param cardId 卡id
	 * @param customer 关联顾客的id，没有为空
	 * @param amount 面值
	 */
	public Card issueCard(String cardId, Customer customer, Double amount)
			;
	
	
	/**
	 * 绑定卡客户
	 * @param cardId 卡id
	 * @param customer 关联顾客的id，没有为空
	 */
	public void bindCustomer(String cardId, Customer customer)
			;
	
	/**
	 * 失效卡：退还押金和余额，卡回到未使用状态
	 * 
	 */
	public void deactivateCard(String cardId, Double rebound);
	/**
	 * 保存流水
	 * @param flow
	 */
	public void saveMoneyFlow(MoneyFlow flow);
	
	/**
	 * Saves a degree flow; the counterpart of saveMoneyFlow.
	 */
	public void saveDegreeFlow(DegreeFlow flow);
	/**
	 * 删除卡
	 * @param ids
	 */
	public void removeCards(String[] ids);
	/**
	 * 更新卡
	 * @param card
	 * @param remark
	 */
	public void updateCardInfo(Card card,String remark);
}
