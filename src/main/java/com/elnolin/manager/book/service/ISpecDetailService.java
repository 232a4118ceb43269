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

	public abstract int updateSpecDetailSort(SpecDetail specDetail, Short sort);

	public abstract void deleteSpecDetails(String[] ids);

	public abstract void disableSpecDetails(String[] ids);

	public abstract SpecDetail getSpecDetail(String id);

	public abstract List<MenuSpecDetail> listMenuSpecDetails(String id);

	public abstract List<MenuSpecDetail> listMenuSpecDetailsByMenu(String id);

	/**
	 * specDetailIds and others are separate String arrays passed for one menu.
	 */
	public abstract void bindSpecDetails(String menuId, String[] specDetailIds, String[] others);

	public abstract void deleteMenuSpecDetails(String[] ids);

	/**
	 * Many-menu form of bindSpecDetails, taking the same pair of arrays.
	 */
	public abstract void saveMenuSpecDetails(String[] menuIds, String[] specDetailIds, String[] others);

	public abstract List<MenuSpecDetail> listSpecDetailsByMenu(String id);

	public abstract void saveMenuSpecDetail(MenuSpecDetail menuSpecDetail);
}
