package com.elnolin.manager.secretary.service;

import com.elnolin.zm.secretary.vo.BossStatus;

import java.util.List;

/**
 * 品牌小秘书相关接口
 * 
 * 
 */
public interface IBrandSecretaryService {

	/**
	 * 
	 * 根据用户ID和状态查询是否有配置老板小秘书功能
	 * 
	 * @param userId
	 * @param minStatus
	 * @param maxStatus
	 */
	public List<BossStatus> listBossStatuses(String userId,
			Short minStatus, Short maxStatus);

	/**
	 * 
	 * 启用老板小秘书功能，保存手机号,验证码
	 * 
	 * @param userId
	 *            用户ID
	 * @param mobile
	 *            手机号
	 * @param verifyCode
	 *            验证码
	 */
	public boolean registerMobile(String userId, String mobile,
			String verifyCode);

	/**
	 * 停用老板小秘
	 * 
	 * @param userId 用户ID
	 */
	public boolean disableSecretary(String userId);


	/**
	 * 启用老板小秘
	 * 
	 * @param userId 用户ID
	 */
	public boolean enableSecretary(String userId);

	
	/**
	 * 注销老板小秘
	 * 
	 * @param userId 用户ID
	 */
	public boolean cancelSecretary(String userId);
	
	/**
	 * 激活老板小秘
	 * 
	 * @param userId 用户ID
	 * @return 老板小秘是否已配置
	 */
	public boolean activateSecretary(String userId);
}
