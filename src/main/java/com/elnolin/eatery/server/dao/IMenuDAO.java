package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.view.bo.MenuMakeView;
import com.elnolin.eatery.vo.KindMenuVO;

import java.util.List;

public interface IMenuDAO {
	/**
	 * idList is a single String, not a collection.
	 */
	List<MenuMakeView> queryMenuMakeViews(String idList);

	List<KindMenuVO> getKindMenuVos();

	List<KindMenu> getMenuKind();

	List<KindMenuVO> queryKindMenuVosByShop(String shopId);

	/**
	 * Despite the ByKind and ByMenu names, both methods take only shopId.
	 */
	List<KindMenuVO> queryKindMenuVosByKind(String shopId);

	List<KindMenuVO> queryKindMenuVosByMenu(String shopId);
}
