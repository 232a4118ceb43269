/*
 * Lists the makes of one menu. The request sets menuId, listMenuMakes asks makeService for the
 * list, and getMenuMakes returns it for the response.
 */
package com.elnolin.manager.web.actions.android;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.manager.book.service.IMakeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 菜品做法Action
 * 
 *
 */
public class MenuMakeAction extends ActionSupport {

	private static final long serialVersionUID = -9018744325021741851L;

	@Autowired(required=true)
	private IMakeService makeService;
	
	private List<MenuMake> menuMakes;//菜品做法列表
	
	private String menuId;//菜品ID
	
	/**
	 * 查询菜品做法列表
	 * @return
	 */
	public String listMenuMakes(){
		// The cast types the null second argument as a String. menuId stays null if the request
		// omits it.
		menuMakes = makeService.listMenuMakes(menuId,(String) null);
		return "success";
	}

	/**
	 * @param menuId the menuId to set
	 */
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
	
	/**
	 * @return the menuMakes
	 */
	public List<MenuMake> getMenuMakes() {
		return menuMakes;
	}
}
