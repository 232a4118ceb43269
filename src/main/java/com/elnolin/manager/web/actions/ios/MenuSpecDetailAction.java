/*
 * Lists the spec details of the menu whose id is bound through setMenuId, calling
 * specDetailService and exposing the result through getMenuSpecDetails.
 */
package com.elnolin.manager.web.actions.ios;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.manager.book.service.ISpecDetailService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class MenuSpecDetailAction extends ActionSupport {

	private static final long serialVersionUID = 1876672202238393196L;
	@Autowired(required=true)
	private ISpecDetailService specDetailService;
	private List<MenuSpecDetail> menuSpecDetails;
	private String menuId;
	
	/**
	 * Makes the same lookup as MenuAction.listMenuMakeSpecs, without loading the menu or its
	 * makes.
	 */
	public String listMenuSpecs() {
		menuSpecDetails=specDetailService.listMenuSpecDetails(menuId);
		return "success";
	}

	public List<MenuSpecDetail> getMenuSpecDetails() {
		return menuSpecDetails;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

}
