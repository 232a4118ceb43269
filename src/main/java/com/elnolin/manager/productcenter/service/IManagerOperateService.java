package com.elnolin.manager.productcenter.service;

import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;

/**
 * 产品中心管理者添加服务
 */
public interface IManagerOperateService {

	/**
	 * 创建超级用户
	 * @param username 用户名
	 * @param name 名称
	 * @param pwd 密码
	 * @return
	 */
	public User createAdminUser(String username, String name, String pwd);

	/**
	 * 验证餐厅密码是否正确
	 * @param pwd
	 * @return
	 */
	public boolean verifyShopPwd(String pwd);

	public boolean hasUsername(String username);

	/**
	 * 餐厅登陆，创建餐厅，同步实体模型，同步配置项
	 * @param shopCode
	 * @param pwd
	 * @return
	 */
	public Shop loginShop(String shopCode, String pwd);

	/**
	 * 获得餐厅编码
	 * @return
	 */
	public String getShopCode();

	/**
	 * 更新餐厅为云版
	 */
	public void upgradeToCloud();

	/**
	 * 校验是否已支付开通
	 */
	public void checkPayFinished();

	/**
	 * 根据id删除WaitFileUpload
	 * @param id
	 */
	public void deleteWaitFileUpload(String id);

	/**
	 * 修改餐厅密码
	 * @param shopCode
	 * @param oldPwd
	 * @param newPwd
	 */
	public void changeShopPwd(String shopCode, String oldPwd, String newPwd);

	/**
	 * 解除绑定
	 * @param shopcode
	 * @param pwd
	 * @return
	 */
	public Boolean cancelShopBind(String shopcode, String pwd);

	/**
	 *   同步实体、模块、配置项
	 */
	public void syncEntityConfig(String shopCode);

	/**
	 * 展期操作
	 */
	public void syncExpire();

}
