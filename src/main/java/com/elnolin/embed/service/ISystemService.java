package com.elnolin.embed.service;

import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.embed.vo.CheckPermissionResult;
import com.elnolin.eatery.vo.LoginResult;

import java.util.List;

/**
 * 系统相关业务接口
 *
 */
public interface ISystemService {
	/**
	 * Returns one OpenTimePlan and takes no id or shop argument.
	 */
	OpenTimePlan getOpenTimePlan();

	/**
	 * Dictionary items for one code, the same DicItem type ICacheService.getReasonsByCode returns.
	 */
	List<DicItem> getDicItems(String code);

	/**
	 * Returns every discount plan; IAccountService.getUserDiscountPlans gives only the ids one
	 * user may use.
	 */
	List<DiscountPlan> getDiscountPlans();

	/**
	 * 工号和密码登陆
	 *
	 * @param account 工号
	 * @param password 密码
	 * @return
	 */
	LoginResult login(String account, String password);

	/**
	 * 按卡号登陆
	 *
	 * @param cardNo
	 * @return
	 */
	LoginResult loginByCard(String cardNo);

	/**
	 * 验证权限，userid为登陆成功返回用户id
	 *
	 * @param userId 用户id
	 * @param permissions 权限id，以逗号分隔
	 * @param shopId
	 * @return
	 */
	CheckPermissionResult checkPermission(String userId, String permissions, String shopId);

	/**
	 * 按卡号验证权限
	 *
	 * @param cardNo 卡号
	 * @param permissions 权限ids
	 * @return
	 */
	CheckPermissionResult checkPermissionByCard(String cardNo, String permissions);

	/**
	 * 判断用户是否拥有该权限
	 *
	 * @param userId 用户ID
	 * @param permissionId 权限ID
	 * @return
	 */
	boolean isUserHasPermission(String userId, String permissionId);

	/**
	 * 取得当前用户所属商户名称
	 *
	 * @return
	 */
	String getMechantName();
}
