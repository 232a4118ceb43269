package com.elnolin.manager.book.service;

import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.system.bo.SpecDetail;

import java.util.List;

/**
 * Spec details and their links to menus through MenuSpecDetail.
 */
public abstract interface ISpecDetailService {
	public abstract List<SpecDetail> listSpecDetails();

	public abstract SpecDetail saveSpecDetail(SpecDetail specDetail);

	public abstract int updateSpecDetail(SpecDetail specDetail);

	public abstract int updateSpecDetailSort(SpecDetail specDetail, Short bySortType);

	public abstract void deleteSpecDetails(String[] ids);

	public abstract void sortSpecDetails(String[] ids);

	public abstract SpecDetail getSpecDetail(String id);

	public abstract List<MenuSpecDetail> listMenuSpecDetails(String id);

	public abstract List<MenuSpecDetail> listMenuSpecDetailsByMenu(String id);

	/**
	 * specDetailIds and priceScales are separate String arrays passed for one menu.
	 */
	public abstract void bindSpecDetails(String menuId, String[] specDetailIds, String[] priceScales);

	public abstract void deleteMenuSpecDetails(String[] ids);

	/**
	 * Deletes the menu spec details in deleteIds, then renumbers those in menuSpecDetailIds and sets
	 * their price scales.
	 */
	public abstract void saveMenuSpecDetails(String[] deleteIds, String[] menuSpecDetailIds, String[] priceScales);

	public abstract List<MenuSpecDetail> listSpecDetailsByMenu(String specItemId);

	public abstract void saveMenuSpecDetail(MenuSpecDetail menuSpecDetail);
}
