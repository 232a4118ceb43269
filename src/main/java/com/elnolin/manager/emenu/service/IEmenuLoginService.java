package com.elnolin.manager.emenu.service;

import com.elnolin.eatery.ebook.bo.EbookUser;
import com.elnolin.eatery.emenu.vo.EmenuUserVO;
import com.elnolin.eatery.security.bo.Entity;

public interface IEmenuLoginService {

	public EmenuUserVO login(String username, String password);

	/**
	 * 保存用户基本信息
	 * 
	 * @param ebookUser
	 * @param entity
	 * @return
	 */
	public Boolean saveProfile(EbookUser ebookUser, Entity entity);

	/**
	 * 修改管理员密码
	 * 
	 * @param userId
	 * @param oldPassword
	 * @param newPassword
	 */
	public void changePassword(String userId, String oldPassword, String newPassword);

	/**
	 * 清空门店绑定码
	 * 
	 * @param entityId
	 */
	void clearShopBindCodes(String entityId);
}
