package com.elnolin.zm.secretary.service;

import com.elnolin.zm.secretary.vo.BossStatus;

import java.util.List;

/**
 * 秘书相关服务
 */
public interface ISecretaryService {

	/**
	 * 查询ceo状态
	 * @param userId
	 * @param bossForm
	 * @param state
	 * @param keyword
	 * @return
	 */
	public List<BossStatus> queryBossStatuses(String userId, Short bossForm,Short state, String keyword);
	
	/**
	 * 更新ceo状态
	 * @param bossId
	 * @param status
	 * @param statusComment
	 * @param startTime
	 * @param endTime
	 */
	int updateBossStatus(String bossId, String status, String statusComment,String startTime, String endTime);

	/**
	 * 校验权限和状态
	 * @param userId
	 * @param bossForm
	 * @return
	 */
	boolean checkBossStatus(String userId, Short bossForm);

	/**
	 * Unlike checkBossStatus, no bossForm is passed, so the result can depend only on userId and
	 * on state held outside the call.
	 */
	boolean hasBossStatus(String userId);
}
