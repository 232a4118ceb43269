/*
 * Loads the specification details of one menu item for a client request: the framework first sets
 * menuId through its setter, listMenuSpecs passes it to the injected spec-detail service, and the
 * returned list is read back through getMenuSpecDetails.
 */
package com.elnolin.manager.web.actions.android;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.manager.book.service.ISpecDetailService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 菜品规格明细
 *
 */
public class MenuSpecDetailAction extends ActionSupport {

	private static final long serialVersionUID = 1876672202238393196L;

	@Autowired(required=true)
	private ISpecDetailService specDetailService;//规格接口
	
	private List<MenuSpecDetail> menuSpecDetails;//菜品规格明细列表
	private String menuId;//菜品ID
	
	/**
	 * 查询菜品规格明细列表
	 * @return
	 */
	public String listMenuSpecs(){
		// The list is kept in a field rather than returned because the "success" result reads it
		// through the getter after this method ends.
		menuSpecDetails = specDetailService.listMenuSpecDetails(menuId);
		return "success";
	}

	/**
	 * @return the menuSpecDetails
	 */
	public List<MenuSpecDetail> getMenuSpecDetails() {
		return menuSpecDetails;
	}

	/**
	 * @param menuId the menuId to set
	 */
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
}
