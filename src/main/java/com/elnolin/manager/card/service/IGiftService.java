package com.elnolin.manager.card.service;

import com.elnolin.card.bo.Gift;

import java.util.List;

/**
 * 积点礼品卡服务类
 *
 */
public interface IGiftService {
	/**
	 * 列出礼品卡
	 * @return
	 */
	List<Gift> listGifts();
	/**
	 * 保存礼品卡
	 * @param gift
	 */
	Gift saveGift(Gift gift);
	/**
	 * 删除一个礼品卡
	 * @param gift
	 */
	void updateGift(Gift gift);
	
	/**
	 * Deletes gifts by id.
	 */
	void deleteGifts(String[] ids);
}
