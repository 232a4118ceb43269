/*
 * Answers menu sales queries for a date by forwarding to the DAO with a fixed sale type code: 1
 * for queryMenuSales, 2 for queryMenuSalesOfDay and 3 for queryMenuSalesSummary.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.server.IMenuSaleService;
import com.elnolin.eatery.server.dao.IMenuSaleDAO;
import com.elnolin.eatery.work.bo.MenuSale;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MenuSaleServiceImpl implements IMenuSaleService {
	/**
	 * Only these three codes reach the DAO from this class, and nothing here reassigns them.
	 */
	private static int saleTypeOne = 1;
	private static int saleTypeTwo = 2;
	private static int saleTypeThree = 3;
	@Autowired
	private IMenuSaleDAO menuSaleDAO;
	@Override
	public final List<MenuSale> queryMenuSales(final String date) {
		return menuSaleDAO.queryMenuSales(date, saleTypeOne);
	}

	@Override
	public final List<MenuSale> queryMenuSalesOfDay(final String date) {
		return menuSaleDAO.queryMenuSales(date, saleTypeTwo);
	}	

	@Override
	public final List<MenuSale> queryMenuSalesSummary(final String date) {
		return menuSaleDAO.queryMenuSales(date, saleTypeThree);
	}



}
