package com.elnolin.manager.card.service;

import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.OperateFlow;
import com.elnolin.card.bo.OperateSubFlow;
import com.elnolin.eatery.bo.Page;

import java.util.List;
import java.util.Map;

/**
 * Mirrors IBackCardService; countGetCards takes its times as strings, while queryGetCardFlows
 * takes longs, so callers must convert between the two forms.
 */
public interface IGetCardService {public List<OperateSubFlow> listGetCardSubFlows();
	
	/**
	 * 根据操作人和时间查询领卡流水
	 * @param operatorId
	 * @param beginTime
	 * @param endTime
	 * @param action
	 */
	public List<OperateFlow> queryGetCardFlows(String operatorId,long beginTime,long endTime,int action);
	
	/**
	 * 分页查询领卡子流水
	 * @param cardId
	 * @param operatorId
	 * @param page
	 */
	public List<OperateSubFlow> pageGetCardSubFlows(String cardId,String operatorId, Page<OperateSubFlow> page);
	
	/**
	 * 领卡处理
	 * @param userId
	 * @param cardId
	 */
	public void recordGetCard(String userId,String cardId);
	
	/**
	 * 领卡统计功能
	 * @param operatorId
	 */
	public List<Card> listGetCards(String operatorId);
	/**
	 * 统计领卡记录
	 * @param operatorId
	 * @param beginTime
	 * @param endTime
	 * @param status
	 * @return
	 */
	public Map<String, Integer> countGetCards(String entityId,
			String operatorId, String interval, String status,
			String name,String beginTime,String endTime)
			;
}
