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
     * @param suitInstanceId 套菜明细ID
     * @return
     */
    KindMenuVO[] querySuitTotal(String suitInstanceId);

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
     * @param suitInstanceId 套菜明细ID
     * @return
     */
    Instance[] getInstanceDetails(String orderId, String suitInstanceId);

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
     * @param orderId 订单id
     * @param suitMenuId 套菜的菜品ID
     * @param buyNum 点菜数量
     * @param taste 口味
     * @param isGive 是否赠送
     * @param isLimit 是否强制
     * @param workerId 服务员ID
     * @param operatorId 操作员
     * @return
     */
	Instance addSuit(String orderId, String suitMenuId, Double buyNum, String taste, boolean isGive, boolean isLimit, String workerId, String operatorId);

	/**
	 * 更新套餐数量备注
	 *
	 * @param suitInstanceId 套菜明细ID
	 * @param buyNum 点菜数量
	 * @param taste 口味
	 * @param memo 备注
	 * @param isLimit 是否强制
	 * @param workerId 服务员ID
	 * @param operatorId 操作员
	 */
    Instance updateSuit(String suitInstanceId, Double buyNum, String taste, String memo, boolean isLimit, String workerId, String operatorId);

	/**
	 * 更新套餐名称数量备注
	 *
	 * @param suitInstanceId 套菜明细ID
	 * @param name 名称
	 * @param buyNum 点菜数量
	 * @param price 单价
	 * @param taste 口味
	 * @param memo 备注
	 * @param isLimit 是否强制
	 * @param workerId 服务员ID
	 * @param operatorId 操作员
	 */
    Instance updateSuitWithName(String suitInstanceId, String name, Double buyNum, Double price, String taste, String memo, boolean isLimit, String workerId, String operatorId);


    /**
     * 更新子明细
     *
     * @param instanceId 子明细ID
     * @param buyNumber 点菜数量
     * @param accountNumber 结账数量
     * @param taste 口味
     * @param makeId 做法ID
     * @param makeName 做法名称
     * @param specId 规格ID
     * @param isLimit 是否强制
     * @param operatorId 操作员
     */
    Instance updateChildInstance(String instanceId, Double buyNumber, Double accountNumber, String taste, String makeId, String makeName, String specId, boolean isLimit, String operatorId);


    /**
     * 新增赠送子明细
     *
     * @param suitInstanceId 套菜明细ID
     * @param menuId 菜品ID
     * @param buyNum 点菜数量
     * @param accountNum 结账数量
     * @param specId 规格ID
     * @param makeId 做法ID
     * @param makeName 做法名称
     * @param taste 口味
     * @param isLimit 是否强制
     * @param workerId 服务员ID
     * @param operatorId 操作员
     */
    Instance addChildInstance(String suitInstanceId, String menuId, Double buyNum, Double accountNum, String specId, String makeId, String makeName, String taste, boolean isLimit, String workerId, String operatorId);

	/**
	 * 修改赠送子明细
	 *
	 * @param instanceId 子明细ID
	 * @param menuId 菜品ID
	 * @param buyNum 点菜数量
	 * @param accountNum 结账数量
	 * @param specId 规格ID
	 * @param makeId 做法ID
	 * @param makeName 做法名称
	 * @param taste 口味
	 * @param isLimit 是否强制
	 * @param workerId 服务员ID
	 * @param operatorId 操作员
	 */
    Instance changeChildInstance(String instanceId, String menuId, Double buyNum, Double accountNum, String specId, String makeId, String makeName, String taste, boolean isLimit, String workerId, String operatorId);

    /**
     * 删除子明细
     *
     * @param instanceId 子明细ID
     * @param number 退菜结账数量
     * @param buyNumber 点菜数量
     * @param opUserId 操作员
     */
    void removeChildInstance(String instanceId, Double number, Double buyNumber, String opUserId);

	/**
	 * 新增套餐子明细（自定义）
	 *
	 * @param suitInstanceId 套菜明细ID
	 * @param name 名称
	 * @param buyNum 点菜数量
	 * @param buyUnit 点菜单位
	 * @param accountNum 结账数量
	 * @param accountUnit 结账单位
	 * @param kindMenuId 所属类ID
	 * @param taste 口味
	 * @param memo 备注
	 * @param producePlanId 生产方案ID
	 * @param workerId 服务员ID
	 * @param operatorId 操作员
	 * @return
	 */
    Instance addSelfChildInstance(String suitInstanceId, String name, Double buyNum, String buyUnit, Double accountNum, String accountUnit, String kindMenuId, String taste, String memo, String producePlanId, String workerId, String operatorId);

	/**
	 * 添加自定义账单含单价
	 *
	 * @param suitInstanceId 套菜明细ID
	 * @param name 名称
	 * @param buyNum 点菜数量
	 * @param buyUnit 点菜单位
	 * @param accountNum 结账数量
	 * @param accountUnit 结账单位
	 * @param price 单价
	 * @param kindMenuId 所属类ID
	 * @param taste 口味
	 * @param memo 备注
	 * @param producePlanId 生产方案ID
	 * @param workerId 服务员ID
	 * @param operatorId 操作员
	 * @return
	 */
    Instance addSelfChildInstanceWithPrice(String suitInstanceId, String name, Double buyNum, String buyUnit, Double accountNum, String accountUnit, Double price, String kindMenuId, String taste, String memo, String producePlanId, String workerId, String operatorId);


	/**
	 * 更新套餐子明细（自定义）按单位数量
	 *
	 * @param instanceId 子明细ID
	 * @param name 名称
	 * @param buyNum 点菜数量
	 * @param buyUnit 点菜单位
	 * @param accountNum 结账数量
	 * @param accountUnit 结账单位
	 * @param kindMenuId 所属类ID
	 * @param taste 口味
	 * @param memo 备注
	 * @param producePlanId 生产方案ID
	 * @param lastVer 最后修改版本号
	 * @param workerId 服务员ID
	 * @param operatorId 操作员
	 * @return
	 */
    Instance updateSelfChildInstance(String instanceId, String name, Double buyNum, String buyUnit, Double accountNum, String accountUnit, String kindMenuId, String taste, String memo, String producePlanId, Integer lastVer, String workerId, String operatorId);


	/**
	 * 更新套餐子明细（自定义）按总价
	 *
	 * @param instanceId 子明细ID
	 * @param name 名称
	 * @param buyNum 点菜数量
	 * @param buyUnit 点菜单位
	 * @param accountNum 结账数量
	 * @param accountUnit 结账单位
	 * @param price 单价
	 * @param kindMenuId 所属类ID
	 * @param taste 口味
	 * @param memo 备注
	 * @param producePlanId 生产方案ID
	 * @param lastVer 最后修改版本号
	 * @param workerId 服务员ID
	 * @param operatorId 操作员
	 * @return
	 */
    Instance updateSelfChildInstanceWithPrice(String instanceId, String name, Double buyNum, String buyUnit, Double accountNum, String accountUnit, Double price, String kindMenuId, String taste, String memo, String producePlanId, Integer lastVer, String workerId, String operatorId);
}
