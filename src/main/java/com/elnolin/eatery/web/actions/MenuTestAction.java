/*
 * Struts action whose loadAll queries every Menu through baseService with an empty QueryBuilder,
 * so invalid menus are included, and exposes the list as menuAll.
 */
package com.elnolin.eatery.web.actions;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

public class MenuTestAction extends ActionSupport{
	
	private static final long serialVersionUID = 1381563669578731032L;
	
	private IBaseService baseService;
	
	private List<Menu> menuAll;
	
	public List<Menu> getMenuAll() {
		return menuAll;
	}

	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	public String  loadAll(){
		QueryBuilder builder = new QueryBuilder();
		menuAll = baseService.query(Menu.class, builder);
		return SUCCESS;
	}

}
