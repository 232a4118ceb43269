/*
 * Base class for the report services: it supplies the hide flag through getIsHide and a user DAO
 * set through a setter.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.manager.report.service.IReportService;
import com.elnolin.manager.user.service.dao.IUserDao;

import org.springframework.beans.factory.annotation.Autowired;

public class AbstractReportService {

	@Autowired
	private IReportService reportService;
	
	protected IUserDao userDao;
	
	public void setUserDao(IUserDao userDao) {
		this.userDao = userDao;
	}

	/**
	 * The value is fetched from the report service on every call, so nothing is cached here.
	 */
	public int getIsHide() {
		return reportService.getIsHide();
	}
}
