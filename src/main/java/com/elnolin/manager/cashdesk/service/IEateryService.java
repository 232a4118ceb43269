/*
 * Contract for time arrangements: list them as view objects per entity, save or update one from a
 * view object, and delete by ids.
 */
package com.elnolin.manager.cashdesk.service;

import com.elnolin.eatery.setting.vo.TimeArrangeVO;
import com.elnolin.eatery.system.bo.TimeArrange;

import java.util.List;

public interface IEateryService {

	// 营业时间
	List<TimeArrangeVO> listTimeArranges(String entityId);

	TimeArrange saveTimeArrange(TimeArrangeVO timeArrangeVO);

	/**
	 * This delete form also takes an Integer status array alongside the ids.
	 */
	void deleteTimeArrangesWithVersions(String[] ids, Integer[] status);

	void updateTimeArrange(TimeArrangeVO timeArrangeVO);
	
	void deleteTimeArranges(String[] ids);
}
