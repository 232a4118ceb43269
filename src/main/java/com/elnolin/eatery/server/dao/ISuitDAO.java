package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.vo.KindMenuVO;

import java.util.List;

/**
 * 参见{@link com.elnolin.eatery.server.ISuitMenuService}
 * 
 * 
 */
public interface ISuitDAO {
	/**
	 * Keyed by suit instance id only, with no shop id.
	 */
	List<KindMenuVO> querySuitKindMenus(String suitInstanceId);
}
