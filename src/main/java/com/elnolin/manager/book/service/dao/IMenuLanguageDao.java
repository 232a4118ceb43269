package com.elnolin.manager.book.service.dao;

import com.elnolin.eatery.menu.vo.MenuLanguageVO;

import java.util.List;

/**
 * Language entries for menus. The implementation uppercases keyword and sends an empty one as
 * null.
 */
public interface IMenuLanguageDao {

	/**
	 * 查询menuLanguageVOs
	 * @param kindMenuId
	 * @param languageId
	 * @param keyword	//关键字查询
	 * @param entityId
	 * @return List<MenuLanguageVO>
	 */
    public List<MenuLanguageVO> listMenuLanguageVOs(String kindMenuId,
                                                    String languageId, String keyword, String entityId);

}
