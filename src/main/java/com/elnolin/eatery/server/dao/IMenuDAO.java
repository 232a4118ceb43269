package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.view.bo.MenuMakeView;
import com.elnolin.eatery.vo.KindMenuVO;

import java.util.List;

public interface IMenuDAO {
	List<MenuMakeView> queryMenuMakeViews(String menuId);

	List<KindMenuVO> getKindMenuVos();

	List<KindMenu> getMenuKind();

	List<KindMenuVO> queryKindMenuVosByShop(String bookId);

	/**
	 * Despite the ByKind and ByMenu names, both methods take only orderId.
	 */
	List<KindMenuVO> queryKindMenuVosByKind(String orderId);

	List<KindMenuVO> queryKindMenuVosByMenu(String orderId);
}
