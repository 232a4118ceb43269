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
	 * @param buyNumber 点菜数量
	 * @param accountNumber 结账数量
	 * @param userId 用户id
	 */
    void editInstaceNumber(String id, Double buyNumber, Double accountNumber, String userId);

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
	 * @param isIncludeBack
	 * @return
	 */
	List<Instance> getInstances(String orderId, Short isIncludeBack);

	/**
	 * 取LOCKED明细
	 *
	 * @param orderId
	 * @param isIncludeBack
	 * @return
	 */
	List<Instance> getConfirmInstances(String orderId, Short isIncludeBack);

	/**
	 * 叫起LOCKED明细
	 *
	 * @param instances
	 * @param userId
	 */
	void affirmProcess(String orderId, List<Instance> instances, String userId);

    /**
     * 更新实例详情
     * @param instanceId
     * @param number
     * @param accountNumber
     * @param makeId
     * @param makeName
     * @param specId
     * @param taste
     * @param isLimit
     * @param isGiving
     * @param operatorId
     * @param isWait
     */
	void updateInstanceWithDetail(String instanceId, Double number, Double accountNumber, String makeId, String makeName, String specId, String taste, boolean isLimit, boolean isGiving, String operatorId,Short isWait);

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
	 * @param buyNum
	 * @param buyUnit
	 * @param accountNum
	 * @param accountUnit
	 * @param price
	 * @param isRatio
	 * @param kindMenuId
	 * @param taste
	 * @param memo
	 * @param producePlanId
	 * @param workerId
	 * @param operatorId
	 * @return
	 */
	Instance addSelfInstance(String orderId,String name,Double buyNum,
			String buyUnit,Double accountNum, String accountUnit,
			Double price,Short isRatio, String kindMenuId, String taste,
			String memo,String producePlanId,String workerId,String operatorId);

	/**
	 * 修改自定义餐牌
	 *
	 * @param instanceId
	 * @param name
	 * @param buyNum
	 * @param buyUnit
	 * @param accountNum
	 * @param accountUnit
	 * @param price
	 * @param isRatio
	 * @param kindMenuId
	 * @param taste
	 * @param memo
	 * @param producePlanId
	 * @param lastVer
	 * @param workerId
	 * @param operatorId
	 * @return
	 */
	Instance updateSelfInstance(String instanceId,String name,Double buyNum,
			String buyUnit,Double accountNum, String accountUnit,
			Double price,Short isRatio, String kindMenuId, String taste,
			String memo,String producePlanId,Integer lastVer, String workerId, String operatorId);

	/**
	 * 取消明细。
	 *
	 * @param id 明细id
	 * @param buyNumber 点菜数量
	 * @param accountNumber 结账数量
	 * @param memo 退菜原因
	 * @param userId 用户id
	 * @return
	 */
    boolean cancelInstance(String id, Double buyNumber, Double accountNumber, String memo, String userId);
}
