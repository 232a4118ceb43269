/*
 * Declares offline-mode order handling. An OffLineVO is saved with a reload flag and returns an
 * OffLineResult. A suite Instance can be adjusted together with its sub-instances for a device
 * code. Orders, instances and seat status can also be read.
 */
package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.vo.OffLineResult;
import com.elnolin.eatery.vo.OffLineVO;
import com.elnolin.eatery.vo.SeatPcVO;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;

import java.util.List;

public interface IOfflineService  extends IKeepClass {
	
	/**
	 * 在离线方式下保存用户在PC上的修改
	 * 
	 * @param offline
	 * @return 返回离线修改情况
	 */
	public OffLineResult saveOffLineVO(OffLineVO offline, Boolean isReload);
	
	/**
	 * 处理离线方式下的套菜逻辑
	 * 
	 * @param suite
	 * @param subInstances
	 * @return 被修改之后的套菜对象
	 */
	public Instance changeOffLineSuit(Instance suite, Instance[] subInstances, String deviceCode);
	
	/**
	 * 将订单里稍后确认的商品置为可加数量的类型
	 * 
	 * @param orderId
	 */
	public List<Instance> getInstanceDetails(String orderId, 
			String deviceCode);
	
	/**
	 * 获取全店离线订单列表
	 */
	public List<Order> getAllOrder();
	
	/**
	 * 获取点菜项
	 */
	public List<Instance> getNormalInstances(String orderId);
	
	/**
	 * Takes no arguments and returns seats as a SeatPcVO array, while the other reads here return
	 * Lists.
	 */
	public SeatPcVO[] getOfflineSeatStatus();
}
