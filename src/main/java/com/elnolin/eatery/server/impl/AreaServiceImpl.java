/*
 * Read-only service that resolves an area's current book and fee plan. In each case it takes the
 * first row the DAO returns for the area, or null when there are none.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.menu.bo.Book;
import com.elnolin.eatery.server.IAreaService;
import com.elnolin.eatery.server.dao.IAreaDAO;
import com.elnolin.eatery.work.bo.FeePlan;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@Configurable(dependencyCheck = true)
public class AreaServiceImpl implements IAreaService {
	
	private IAreaDAO areaDAO;

	@Autowired
	public void setAreaDAO(IAreaDAO areaDAO) {
		this.areaDAO = areaDAO;
	}
	
	@Override
	public Book getCurrentBook(String areaId) {
		// "Current" simply means the first element, so the ordering of the DAO query decides which
		// book is returned.
		List<Book> books = areaDAO.findBooksByArea(areaId);
		if(books == null || books.isEmpty())
			return null;
		return books.iterator().next();
	}

	@Override
	public FeePlan getCurrentFeePlan(String areaId) {
		List<FeePlan> plans = areaDAO.findFeePlansByArea(areaId);
		if(plans == null || plans.isEmpty())
			return null;
		return plans.iterator().next();
	}
}
