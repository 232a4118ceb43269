/*
 * Declares the operations on set menus: their detail rows, their property record, and the change
 * entries under each detail. Reads go by set menu id or by detail id. Writes either take one
 * object at a time or work in batches that also take an array of ids to remove.
 */
package com.elnolin.manager.book.service;

import com.elnolin.eatery.menu.bo.SuitMenuChange;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.menu.bo.SuitMenuProp;

import java.util.List;

public abstract interface ISuitMenuService {
	/**
	 * Detail rows are listed by set menu id; listSuitMenuDetailsByMenu takes the same kind of id.
	 */
	public abstract List<SuitMenuDetail> listSuitMenuDetails(String suitMenuId);

	public abstract SuitMenuProp getSuitMenuProp(String suitMenuId);

	/**
	 * Change entries are looked up by detail id, not by set menu id.
	 */
	public abstract List<SuitMenuChange> listSuitMenuChanges(String suitMenuDetailId);

	public abstract void saveSuitMenuDetail(SuitMenuDetail suitMenuDetail);

	public abstract void updateSuitMenuDetail(SuitMenuDetail suitMenuDetail);

	public abstract void saveOrUpdateSuitMenuDetail(SuitMenuDetail suitMenuDetail);

	public abstract void deleteSuitMenuDetails(String[] ids);

	public abstract SuitMenuDetail getSuitMenuDetail(String suitMenuDetailId);

	/**
	 * The nums are primitive doubles, so no entry in the array can be null.
	 */
	public abstract void setSuitMenuPrices(String suitMenuDetailId, String[] menuIds, double[] nums);

	public abstract void sortSuitMenuDetails(String[] ids);

	public abstract List<SuitMenuDetail> listSuitMenuDetailsByMenu(String suitMenuId);

	public abstract void deleteChangesOfSuitMenuDetails(String[] ids);

	/**
	 * Batch form over suit menu change ids, again with primitive double nums.
	 */
	public abstract void setSuitMenuPricesBatch(String[] removeIds, String[] changeIds, double[] nums);

	/**
	 * Pairs a list of details with removeIds in a single call; the update batch and
	 * saveSuitMenuChanges follow the same shape.
	 */
	public abstract void saveSuitMenuDetailBatch(List<SuitMenuDetail> details, String[] removeIds);

	public abstract void updateSuitMenuDetailBatch(List<SuitMenuDetail> details, String[] removeIds);

	public abstract void saveSuitMenuChanges(List<SuitMenuChange> changes, String[] removeIds);

	/**
	 * Takes a whole detail object, as the single save and update methods do.
	 */
	public abstract void updateSuitMenuDetailNameNumRequired(SuitMenuDetail suitMenuDetail);

	public abstract void saveSuitMenuChange(SuitMenuChange suitMenuChange);

	/**
	 * Like deleteChangesOfSuitMenuDetails, this takes a String array of ids.
	 */
	public abstract void purgeSuitMenuChanges(String[] ids);

	public abstract void sortSuitMenuChanges(String[] ids);

	public abstract void deleteSuitMenuDetailWithoutChanges(String detailId);

	/**
	 * Each of these last two saves takes a single object, as saveSuitMenuChange and
	 * saveSuitMenuDetail do.
	 */
	public abstract void saveSuitMenuChangeForValidDetail(SuitMenuChange suitMenuChange);

	public abstract void saveSuitMenuDetailForValidMenu(SuitMenuDetail suitMenuDetail);
}
