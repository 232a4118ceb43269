package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.view.bo.ShowMenuVO;

import java.util.List;

public interface IDataChangeDAO {
	/**
	 * The time is a primitive long, so a value is always required.
	 */
	void markDataChanged(long time);
	List<ShowMenuVO> queryChangedShowMenus(List<String> ids);
	List<ShowMenuVO> queryRemovedShowMenus(List<String> ids);
}
