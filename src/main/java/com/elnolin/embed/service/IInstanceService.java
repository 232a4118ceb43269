package com.elnolin.embed.service;

import com.elnolin.eatery.work.bo.Instance;

import java.util.List;

/**
 * 明细相关业务接口
 *
 */
public interface IInstanceService {
    /**
     * 按明细ID取明细详细信息
     * @param id
     * @return
     */
    Instance getInstanceById(String id);


	/**
	 * 编辑明细数量重量。
	 *
	 * @param id 明细id
	 * @param number 数量
	 * @param weight 重量
	 * @param userId 用户id
	 */
    void editInstaceNumber(String id, Double number, Double weight, String userId);

    /**
     * 叫起明细
     *
     * @param instanceIds 明细ID数组
     * @param userId
     */
    void confirmInstances(String[] instanceIds, String userId);

    boolean confirmInstances(Instance[] instances, String userId);

	/**
	 * 新增明细
	 *
	 * @param instance 新增明细参数
	 * @param isForce 是否强制
	 * @param userId 用户id
	 * @return
	 */
	Instance addInstance(Instance instance, boolean isForce, String userId);


	/**
	 * 新增赠送明细
	 *
	 * @param instance 新增赠送明细参数
	 * @param isForce 是否强制
	 * @param userId 用户id
	 * @return
	 */
	Instance addGiveInstance(Instance instance, boolean isForce, String userId);

	/**
	 * 取明细
	 *
	 * @param orderId
	 * @param printerId
	 * @return
	 */
	List<Instance> getInstances(String orderId, Short printerId);

	/**
	 * 取LOCKED明细
	 *
	 * @param orderId
	 * @param printerId
	 * @return
	 */
	List<Instance> getConfirmInstances(String orderId, Short printerId);

	/**
	 * 叫起LOCKED明细
	 *
	 * @param instances
	 * @param userId
	 */
	void affirmProcess(String orderId, List<Instance> instances, String userId);

    /**
     * 更新实例详情
     * @param id
     * @param number
     * @param weight
     * @param specYields
     * @param tasteId
     * @param practiceId
     * @param print
     * @param isForce
     * @param isGift
     * @param userId
     */
	void updateInstanceWithDetail(String id, Double number, Double weight, String specYields, String tasteId, String practiceId, String print, boolean isForce, boolean isGift, String userId,Short status);

    /**
     * Takes an array of instance ids, like confirmInstances, so several instances are handled in
     * one call; userId is the operator. IOrderService.urgeOrder is the order-level method of the
     * same name, taking one order id instead.
     */
    void urgeInstances(String[] instanceIds, String userId);

    Instance urgeInstance(String instanceId, String userId);

    /**
     * @param id
     * @param price
     * @param reason
     * @param userId
     */
    void editInstancePrice(String id, Double price, String reason, String userId);

	/**
	 * Answers for one instance id whether its price may be edited. editInstancePrice returns void
	 * and takes the same id, so this boolean is the only way in this interface to ask before
	 * editing.
	 */
	boolean isCanEditPrice(String id);

	/**
	 * 自定义明细
	 *
	 * @param orderId
	 * @param name
	 * @param weight
	 * @param menuId
	 * @param price
	 * @param printerId
	 * @param number
	 * @param area
	 * @param seatCode
	 * @param kindMenuId
	 * @param remark
	 * @param areaName
	 * @param potInstanceId
	 * @param kindMenuIcon
	 * @return
	 */
	Instance addSelfInstance(String orderId,String name,Double weight,
			String menuId,Double price, String printerId,
			Double number,Short area, String seatCode, String kindMenuId,
			String remark,String areaName,String potInstanceId,String kindMenuIcon);

	/**
	 * 修改自定义餐牌
	 *
	 * @param id
	 * @param name
	 * @param weight
	 * @param menuId
	 * @param price
	 * @param printerId
	 * @param number
	 * @param area
	 * @param seatCode
	 * @param kindMenuId
	 * @param remark
	 * @param areaName
	 * @param potInstanceId
	 * @param kindMenuIcon
	 * @return
	 */
	Instance updateSelfInstance(String id,String name,Double weight,
			String menuId,Double price, String printerId,
			Double number,Short area, String seatCode, String kindMenuId,
			String remark,String areaName,Integer status, String potInstanceId, String kindMenuIcon);

	/**
	 * 取消明细。
	 *
	 * @param id 明细id
	 * @param number 数量
	 * @param weight 重量
	 * @param remark 备注
	 * @param userId 用户id
	 * @return
	 */
    boolean cancelInstance(String id, Double number, Double weight, String remark, String userId);
}
