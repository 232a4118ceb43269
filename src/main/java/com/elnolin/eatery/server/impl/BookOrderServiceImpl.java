package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.BookMenu;
import com.elnolin.eatery.server.IBookOrderService;
import com.elnolin.eatery.server.IOrderService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 按菜谱点餐实现: a dish ordered from the book of its order (instance.bookMenuId, else the book
 * menu of its menu in the order's book) takes the book's price and discount (IOrderService).
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class BookOrderServiceImpl implements IBookOrderService {

	@Autowired(required = true)
	private IOrderService orderService;

	@Autowired(required = true)
	private IBaseDAO baseDAO;

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	/**
	 * (dish of a book menu, whether the remaining quantity limits it, operator); answers the id of
	 * the line holding it.
	 */
	@Override
	@Transactional(readOnly = false)
	public String addInstance(Instance instance, boolean isLimit, String operatorId) {
		resolveBookMenu(instance);
		return orderService.addInstance(instance, isLimit, operatorId);
	}

	/**
	 * (given dish of a book menu, whether the remaining quantity limits it, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public void addGiveInstance(Instance instance, boolean isLimit, String operatorId) {
		resolveBookMenu(instance);
		orderService.addGiveInstance(instance, isLimit, operatorId);
	}

	/**
	 * Finds the book menu of the dish in its order's book when the dish names only its menu.
	 */
	private void resolveBookMenu(Instance instance) {
		if (instance == null) {
			throw new BizException("点菜内容不能为空!");
		}
		if (!StringUtil.isEmpty(instance.getBookMenuId()) || StringUtil.isEmpty(instance.getMenuId())) {
			return;
		}
		Order order = StringUtil.isEmpty(instance.getOrderId()) ? null : baseDAO.get(Order.class, instance.getOrderId());
		if (order == null || StringUtil.isEmpty(order.getBookId())) {
			return;
		}
		QueryBuilder<BookMenu> qb = queryBuilderFactory.createQueryBuilder(BookMenu.class);
		qb.eq("BOOKID", order.getBookId());
		qb.eq("MENUID", instance.getMenuId());
		qb.eq("ISVALID", Base.TRUE);
		List<BookMenu> bookMenus = baseDAO.query(BookMenu.class, qb);
		if (bookMenus.isEmpty()) {
			throw new BizException("菜品[" + StringUtil.nullToEmpty(instance.getName()) + "]不在订单的菜谱中!");
		}
		instance.setBookMenuId(bookMenus.get(0).getId());
	}
}
