package com.elnolin.manager.card.service;

import com.elnolin.card.bo.KindCard;
import com.elnolin.docking.bo.WaitingInstance;
import com.elnolin.docking.bo.WaitingOrder;

/**
 * 卡服务客户端内部服务接口
 *
 */
public interface ICardClientInnerService {
	/**
	 * 转换待处理订单实例
	 * @param orders
	 * @return
	 */
	public WaitingInstance[] convertWaitingInstances(WaitingInstance[] orders);
	/**
	 * 过滤待处理订单实例
	 * @param orders
	 * @param kindCard
	 * @return
	 */
	public WaitingInstance[] filterWaitingInstances(WaitingInstance[] orders,KindCard kindCard);
	/**
	 * 合并待处理订单实例
	 * @param orders
	 * @return
	 */
	public WaitingOrder mergeWaitingInstances(WaitingInstance[] orders,WaitingOrder order);
}
