package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.menu.bo.KindMenu;

import java.util.List;

public interface IPdaDAO {

	/**
	 * The menu kinds without sub kinds.
	 */
	List<KindMenu> getEndKindMenus(Integer num);
}
