package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.view.bo.ShowMenuVO;

import java.util.List;

public interface IDataChangeDAO {
	/**
	 * The version is a primitive long, so a value is always required.
	 */
	void markDataChanged(long version);
	/**
	 * Both queries take a list of branch ids, not a single branch.
	 */
	List<ShowMenuVO> queryChangedShowMenus(List<String> branchIds);
	List<ShowMenuVO> queryRemovedShowMenus(List<String> branchIds);
}
