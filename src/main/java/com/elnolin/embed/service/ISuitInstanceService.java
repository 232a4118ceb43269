package com.elnolin.embed.service;

import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.menu.bo.SuitMenuProp;
import com.elnolin.eatery.vo.KindMenuVO;
import com.elnolin.eatery.work.bo.Instance;

/**
 * 套餐明细相关业务接口
 *
 */
public interface ISuitInstanceService {
    /**
     * 取得当前订单的套餐总合计
     *
     * @param orderId 订单id
     * @return
     */
    KindMenuVO[] querySuitTotal(String orderId);

    /**
     * 根据套餐menuId查询套餐
     *
     * @param menuId
     * @return
     */
    SuitMenuProp getSuitMenuById(String menuId);

    /**
     * 查询套餐及子明细动态属性
     *
     * @param orderId 订单id
     * @param menuId 菜品ID
     * @return
     */
    Instance[] getInstanceDetails(String orderId, String menuId);

    /**
     * 根据套餐子菜品ID查询套餐子菜品
     *
     * @param suitMenuDetailId 套餐子菜品ID
     * @return
     */
    SuitMenuDetail getSuitMenuDetail(String suitMenuDetailId);

    /**
     * 新增套餐
     *
     * @param instanceId
     * @param num
     * @param userId
     * @param isForce
     * @param isGift
     * @param remark
     * @param codes
     * @return
     */
	Instance addSuit(String orderId,String instanceId,Double num, String userId,boolean isForce,boolean isGift,String remark,String codes );

	/**
	 * 更新套餐数量备注
	 *
	 * @param instanceId
	 * @param num
	 * @param userId
	 * @param remark 备注
	 * @param isForce 是否强制
	 * @param reason 调整理由
	 */
    Instance updateSuit(String instanceId,Double num,String userId,String remark,boolean isForce,String reason,String codes);

	/**
	 * 更新套餐名称数量备注
	 *
	 * @param instanceId
	 * @param menuId
	 * @param price
	 * @param num
	 * @param userId
	 * @param remark 备注
	 * @param isForce 是否强制
	 * @param reason 调整理由
	 */
    Instance updateSuitWithName(String instanceId,String menuId,Double price,Double num,String userId,String remark,boolean isForce,String reason,String codes);


    /**
     * 更新子明细
     *
     * @param instanceId
     * @param price
     * @param num
     * @param userId
     * @param specYields
     * @param tasteId
     * @param remark
     * @param isForce 是否强制
     * @param reason 调整理由
     */
    Instance updateChildInstance(String instanceId, Double price, Double num, String userId, String remark, String specYields, String tasteId, boolean isForce,String reason);


    /**
     * 新增赠送子明细
     *
     * @param suitId
     * @param menuId
     * @param price
     * @param num
     * @param userId
     * @param remark
     * @param specYields
     * @param tasteId
     * @param isForce 是否强制
     * @param reason 调整理由
     */
    Instance addChildInstance(String suitId, String menuId, Double price, Double num, String userId, String remark, String specYields, String tasteId, boolean isForce,String reason,String codes);

	/**
	 * 修改赠送子明细
	 *
	 * @param instanceId
	 * @param menuId
	 * @param price
	 * @param num
	 * @param userId
	 * @param remark
	 * @param specYields
	 * @param tasteId
	 * @param isForce 是否强制
	 * @param reason 调整理由
	 */
    Instance changeChildInstance(String instanceId, String menuId, Double price, Double num, String userId, String remark, String specYields, String tasteId, boolean isForce,String reason,String codes);

    /**
     * 删除子明细
     *
     * @param instanceId
     * @param num
     * @param weight
     * @param reason
     */
    void removeChildInstance(String instanceId, Double num, Double weight, String reason);

	/**
	 * 新增套餐子明细（自定义）
	 *
	 * @param instanceId
	 * @param num
	 * @param userId
	 * @param remark 备注
	 * @param name
	 * @param price
	 * @param kindMenuId
	 * @param print
	 * @param kindMenuIcon
	 * @return
	 */
    Instance addSelfChildInstance(String instanceId, String name, Double price, String unit, Double num, String userId, String remark, String kindMenuId, String specYields, String tasteId, String print, String kindMenuIcon);

	/**
	 * 添加自定义账单含单价
	 *
	 * @param instanceId
	 * @param num
	 * @param userId
	 * @param remark 备注
	 * @param name
	 * @param price
	 * @param weight
	 * @param kindMenuId
	 * @param unit
	 * @param print
	 * @param kindMenuIcon
	 * @return
	 */
    Instance addSelfChildInstanceWithPrice(String instanceId, String name, Double price, String unit, Double num, String userId, Double weight, String remark, String kindMenuId, String specYields, String tasteId, String print, String kindMenuIcon);


	/**
	 * 更新套餐子明细（自定义）按单位数量
	 *
	 * @param instanceId
	 * @param num
	 * @param userId
	 * @param remark 备注
	 * @param status
	 * @param name
	 * @param price
	 * @param kindMenuId
	 * @param print
	 * @param kindMenuIcon
	 * @return
	 */
    Instance updateSelfChildInstance(String instanceId, String name, Double price, String unit, Double num, String userId, String remark, String kindMenuId, String specYields, String tasteId, Integer status, String print, String kindMenuIcon);


	/**
	 * 更新套餐子明细（自定义）按总价
	 *
	 * @param instanceId
	 * @param num
	 * @param userId
	 * @param remark 备注
	 * @param status
	 * @param name
	 * @param price
	 * @param weight
	 * @param kindMenuId
	 * @param unit
	 * @param print
	 * @param kindMenuIcon
	 * @return
	 */
    Instance updateSelfChildInstanceWithPrice(String instanceId, String name, Double price, String unit, Double num, String userId, Double weight, String remark, String kindMenuId, String specYields, String tasteId, Integer status, String print, String kindMenuIcon);
}
