package com.elnolin.eatery.server;

import com.elnolin.docking.bo.WaitingMessage;

import java.util.List;

/**
 * Does not extend IKeepClass. Messages are looked up by id or by Short status.
 */
public interface IReserveMessageService{
	
	/**
	 * 创建等待的信息体
	 * @param orderId
	 * @param openId
	 * @param status
	 * @param shopId
	 */
	public WaitingMessage createMessage(String orderId, String openId, Short status, String shopId);
	
	/**
	 * 查询所有的等待的信息体
	 */
	public List<WaitingMessage> listMessages();
	
	/**
	 * 根据状态查询等待信息
	 */
	public List<WaitingMessage> listMessagesByStatus(Short status);
	
	
	/**
	 * 根据id更新信息状态
	 * @param id
	 * @param oldStatus
	 */
	public void updateMessageStatus(String id, Short oldStatus);
	
	/**
	 * 根据id得到信息信息体
	 * @param id
	 */
	public WaitingMessage getMessage(String id);
}
