/*
 * Action methods take request-bound fields, make at most one IRawUseService call each and return
 * SUCCESS. Lookup results stay in rawUseMenus or rawUseMenu for the getters to expose. The service
 * must be set through setRawUseService before an action that uses it runs.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.manager.raw.service.IRawUseService;
import com.elnolin.raw.bo.RawUseMenu;

import java.util.List;

/**
 * Same actions, fields and request bindings as RawUseMenuAction, with the "id" parameter binding
 * to rawUseMenuId.
 */
public class RawUseMenuAction2 extends ActionSupport {

	private static final long serialVersionUID = -3368624460098391556L;
	private IRawUseService rawUseService;
	private List<RawUseMenu> rawUseMenus;
	private RawUseMenu rawUseMenu;
	/**
	 * Shared id for list, find, remove and listByMenuId, written only by setId.
	 */
	private String rawUseMenuId;
	private List<RawUseMenu> currRawUseMenuSaved;
	/**
	 * Goes with currRawUseMenuSaved into saveRawUseMenuItems or updateRawUseMenuItems as bound.
	 */
	private String[] removeIds;
	/**
	 * Read only by list.
	 */
	private String rawId;

	public String list() {

		// rawUseMenuId goes with rawId here, but alone as the use id in listByMenuId.
		rawUseMenus = rawUseService.listRawUseMenus(rawUseMenuId, rawId);
		return SUCCESS;
	}

	public String find() {
		
		// Overwrites any rawUseMenu that the request bound.
		rawUseMenu = rawUseService.findRawUseMenu(rawUseMenuId);
		return SUCCESS;
	}

	public String save() {

		// The menu passed is whatever setRawUseMenu received, null when unset.
		rawUseService.saveRawUseMenu(rawUseMenu);
		return SUCCESS;
	}

	public String update() {

		return SUCCESS;
	}

	public String remove() {

		rawUseService.deleteRawUseMenu(rawUseMenuId);
		return SUCCESS;
	}

	/**
	 * batchSave calls saveRawUseMenuItems; batchSaveInMenuPage passes the same inputs to
	 * updateRawUseMenuItems.
	 */
	public String batchSave() {

		rawUseService.saveRawUseMenuItems(this.currRawUseMenuSaved, removeIds);
		return SUCCESS;
	}

	public String listByMenuId() {

		// Writes the same rawUseMenus field as list, so getRawUseMenus returns whichever ran.
		this.rawUseMenus = rawUseService
				.listRawUseMenusByMenu(this.rawUseMenuId);
		return SUCCESS;
	}

	public String batchSaveInMenuPage() {

		this.rawUseService.updateRawUseMenuItems(currRawUseMenuSaved, removeIds);
		return SUCCESS;
	}

	public RawUseMenu getRawUseMenu() {
		return rawUseMenu;
	}

	public void setRawUseMenu(RawUseMenu rawUseMenu) {
		this.rawUseMenu = rawUseMenu;
	}

	public List<RawUseMenu> getRawUseMenus() {
		return rawUseMenus;
	}

	public void setRawUseService(IRawUseService rawUseService) {
		this.rawUseService = rawUseService;
	}

	public void setId(String rawUseMenuId) {
		this.rawUseMenuId = rawUseMenuId;
	}

	public void setCurrRawUseMenuSaved(List<RawUseMenu> currRawUseMenuSaved) {
		this.currRawUseMenuSaved = currRawUseMenuSaved;
	}

	public void setRemoveIds(String[] removeIds) {
		this.removeIds = removeIds;
	}

	/**
	 * Exposes the batch items as bound, since neither batch action reassigns the field.
	 */
	public List<RawUseMenu> getCurrRawUseMenuSaved() {
		return currRawUseMenuSaved;
	}

	public void setRawId(String rawId) {
		this.rawId = rawId;
	}

}
