package com.elnolin.eatery.server;

import com.elnolin.docking.bo.WaitingMessage;

import java.util.List;

/**
 * Does not extend IKeepClass. Messages are looked up by id or by Short status.
 */
public interface IReserveMessageService{
	
	/**
	 * 创建等待的信息体
	 * @param waitingOrderId
	 * @param customerRegisterId
	 * @param opType
	 * @param memo
	 */
	public WaitingMessage createMessage(String waitingOrderId, String customerRegisterId, Short opType, String memo);
	
	/**
	 * 查询所有的等待的信息体
	 */
	public List<WaitingMessage> listMessages();
	
	/**
	 * 根据状态查询等待信息
	 */
	public List<WaitingMessage> listMessagesByStatus(Short opType);
	
	
	/**
	 * 根据id更新信息状态
	 * @param totalPayId
	 * @param status
	 */
	public void updateMessageStatus(String totalPayId, Short status);
	
	/**
	 * 根据id得到信息信息体
	 * @param waitingOrderId
	 */
	public WaitingMessage getMessage(String waitingOrderId);
}
