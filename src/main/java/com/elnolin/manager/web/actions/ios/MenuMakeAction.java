/*
 * Lists the makes of one menu: setMenuId binds the menu id, and listMenuMakes asks makeService for
 * them with a null second argument, exposing the result through getMenuMakes.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.manager.android.service.IMobileRestService;
import com.elnolin.manager.book.service.IMakeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class MenuMakeAction extends ActionSupport {
	
	private static final long serialVersionUID = -9018744325021741851L;
	private Gson gson=new Gson();
	@Autowired(required=true)
	private IMakeService makeService;
	@Autowired(required=true)
	private IMobileRestService mobileRestService;
	@Autowired(required=true)
	private IBaseService baseService;
	private List<MenuMake> menuMakes;
	private String menuMakeStr;
	private String menuId;
	
	/**
	 * Called without a menu id, the null id is passed on to the service unchanged.
	 */
	public String listMenuMakes() {
		menuMakes=makeService.listMenuMakes(this.menuId, null);
		return "success";
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public List<MenuMake> getMenuMakes() {
		return menuMakes;
	}

	public void setMenuMakeStr(String menuMakeStr) {
		this.menuMakeStr = menuMakeStr;
	}
}
