/*
 * Returns MenuTimePrice rows from one MenuTimePriceService statement. The caller's MenuTimePrice
 * object is used directly as the query parameter rather than a built map.
 */
package com.elnolin.manager.book.service.dao.impl;

import com.elnolin.eatery.menu.bo.MenuTimePrice;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.book.service.dao.IMenuTimePriceDao;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class MenuTimePriceDaoImpl extends AbstractDAOImpl implements IMenuTimePriceDao {

	/* (non-Javadoc)
	 * @see com.elnolin.manager.book.service.dao.IMenuTimePriceDao#listMenuTimePrices(com.elnolin.eatery.menu.bo.MenuTimePrice)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<MenuTimePrice> listMenuTimePrices(MenuTimePrice menuTimePrice) {
		// Properties left unset on the argument are passed as they are, and no defaults are filled
		// in here.
		return this.getSqlMapClientTemplate().queryForList("MenuTimePriceService.listMenuTimePrices", menuTimePrice);
	}
	

}
