/*
 * Declares getting, reloading and clearing the shop's local Member object.
 */
package com.elnolin.manager.card.service;

import com.elnolin.eatery.security.bo.Member;

/**
 * 店铺账户服务
 *
 */
public interface IShopMemberService {
	Member getLocalMember();
	/**
	 * 重置成员对象
	 */
	void reloadMember();
	/**
	 * 清除成员对象
	 */
	void clearMember();
}
