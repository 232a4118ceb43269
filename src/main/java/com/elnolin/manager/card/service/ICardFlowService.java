/*
 * Declares builders for four kinds of card flow record (operate, operate sub, money and degree),
 * each taking an action code, entity id, operator id and card, plus a formatter for flow text.
 */
package com.elnolin.manager.card.service;

import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.DegreeFlow;
import com.elnolin.card.bo.MoneyFlow;
import com.elnolin.card.bo.OperateFlow;
import com.elnolin.card.bo.OperateSubFlow;

/**
 * 卡流水服务类
 *
 */
public interface ICardFlowService {
	
	public OperateFlow createOperateFlow(short action,String entityId,String operatorId,Card card,String remark,String operateRemark)
			;
	
	public OperateSubFlow createOperateSubFlow(short action, String entityId,
			String operatorId, Card card, String name, String phone);
	
	/**
	 * Both amount and balance are passed in, so the caller decides the balance recorded on the
	 * flow.
	 */
	public MoneyFlow createMoneyFlow(short action, String entityId,
			String operatorId, Card card, Double amount, Double balance,
			String extension, String payType, String clientType);
	
	public DegreeFlow createDegreeFlow(short action, String entityId,
			String operatorId, Card card, Integer degree, String operateType,
			String extension, String clientType)
			;
	
	public String formatFlowText(String text);
}
