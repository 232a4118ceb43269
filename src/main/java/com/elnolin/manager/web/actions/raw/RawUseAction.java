/*
 * Web action for the usages of one raw item. The id parameter, stored as rawId, serves as the raw
 * item id in list, listInMenuPage and listRawUseByRawId, and as the usage id in find and remove.
 * update reloads the stored usage and copies only its name and quantity, while batchSave hands
 * saved usages and removed ids to the service in a single call.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.raw.service.IRawUseService;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawUse;
import com.elnolin.raw.bo.RawUseMenu;

import java.util.List;

public class RawUseAction extends ActionSupport {

	private static final long serialVersionUID = 5468472344540748547L;
	private IRawUseService rawUseService;
	private IRawService rawService;
	private List<RawUse> rawUses;
	private RawUse rawUse;
	private String rawId;
	private List<RawUse> rawUseArrSaved;
	private String[] removeIds;
	private KindRaw kindRaw;

	/**
	 * The kind of raw is looked up only when the raw info exists, otherwise kindRaw stays as it
	 * was.
	 */
	public String list() {

		rawUses = rawUseService.listRawUses(rawId);
		RawInfo rawInfo = rawService.findRawInfo(rawId);
		if(rawInfo != null) {
			kindRaw = rawService.findKindRaw(rawInfo.getKindRawId());			
		}

		return SUCCESS;
	}

	public String find() {

		rawUse = rawUseService.findRawUse(rawId);
		return SUCCESS;
	}

	public String save() {

		rawUseService.saveRawUse(rawUse);
		return SUCCESS;
	}

	public String update() {

		RawUse rawUseOld = rawUseService.findRawUse(rawUse.getId());
		rawUseOld.setName(rawUse.getName());
		rawUseOld.setQuantity(rawUse.getQuantity());
		rawUseService.updateRawUse(rawUseOld);
		return SUCCESS;
	}

	public String remove() {

		rawUseService.deleteRawUse(rawId);
		return SUCCESS;
	}

	/**
	 * An empty but non-null list gets one placeholder usage with a label key as its name and a
	 * quantity of 1 at index 0. A null list is returned unchanged.
	 */
	public String listInMenuPage() {

		this.rawUses = rawUseService.listRawUses(rawId);
		if (this.rawUses != null && this.rawUses.size() == 0) {
			RawUse rawUse = new RawUse();
			rawUse.setName("MULTI_000364");
			rawUse.setQuantity(1d);
			this.rawUses.add(0, rawUse);
		}
		return SUCCESS;
	}

	public String batchSave() {
		
		rawUseService.saveRawUseItems(this.rawUseArrSaved, removeIds);
		return SUCCESS;
	}

	/**
	 * Each usage gets its menus from a separate service call keyed by usage id and raw id, so the
	 * number of calls grows with the list size.
	 */
	public String listRawUseByRawId() {
		this.rawUses = rawUseService.listRawUses(this.rawId);
		for (RawUse rawUse : this.rawUses) {
			List<RawUseMenu> rawUseMenus = rawUseService.listRawUseMenus(
					rawUse.getId(), this.rawId);
			rawUse.setRawUseMenus(rawUseMenus);
		}
		return SUCCESS;
	}

	public RawUse getRawUse() {
		return rawUse;
	}

	public void setRawUse(RawUse rawUse) {
		this.rawUse = rawUse;
	}

	public List<RawUse> getRawUses() {
		return rawUses;
	}

	public void setRawUseService(IRawUseService rawUseService) {
		this.rawUseService = rawUseService;
	}

	public void setId(String rawId) {
		this.rawId = rawId;
	}

	public void setRawUseArrSaved(List<RawUse> rawUseArrSaved) {
		this.rawUseArrSaved = rawUseArrSaved;
	}

	public List<RawUse> getRawUseArrSaved() {
		return rawUseArrSaved;
	}

	public String[] getRemoveIds() {
		return removeIds;
	}

	public void setRemoveIds(String[] removeIds) {
		this.removeIds = removeIds;
	}

	public KindRaw getKindRaw() {
		return kindRaw;
	}

	public void setRawService(IRawService rawService) {
		this.rawService = rawService;
	}

}
