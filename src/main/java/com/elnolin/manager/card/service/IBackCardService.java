package com.elnolin.manager.card.service;

import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.OperateFlow;
import com.elnolin.card.bo.OperateSubFlow;
import com.elnolin.eatery.bo.Page;

import java.util.List;
import java.util.Map;

/**
 * 退卡服务类
 */
public interface IBackCardService {
	/**
	 * 列出退卡子流水
	 * @return
	 */
	public List<OperateSubFlow> listBackCardSubFlows();
	
	/**
	 * 根据操作人和时间查询退卡流水
	 * @param operatorId
	 * @param beginTime
	 * @param endTime
	 * @param action
	 * @return
	 */
	public List<OperateFlow> queryBackCardFlows(String operatorId,long beginTime,long endTime,int action);
	
	/**
	 * 分页查询退卡子流水
	 * @param cardId
	 * @param operatorId
	 * @param page
	 * @return
	 */
	public List<OperateSubFlow> pageBackCardSubFlows(String cardId,String operatorId, Page<OperateSubFlow> page);
	
	/**
	 * 退卡
	 * @param cardId
	 */
	public void backCard(String cardId);
	
	/**
	 * Lists the received cards whose number (code or inner code) is the keyword.
	 */
	public List<Card> listBackCards(String keyword);
	/**
	 * 按状态统计退卡记录
	 * @param operatorId
	 * @param beginTime
	 * @param endTime
	 * @param status
	 * @return
	 */
	public Map<String,Integer> countBackCardsByStatus(String entityId,String operatorId,String beginTime,String endTime,String status,String ename);
	/**
	 * 卡在给定时间之前最近一次领卡的时间
	 * @param curTimeMills
	 * @param cardId
	 * @return 领卡时间，没有领卡记录时为null
	 */
	public Long findLastGetCardTime(long curTimeMills,String cardId);
}
