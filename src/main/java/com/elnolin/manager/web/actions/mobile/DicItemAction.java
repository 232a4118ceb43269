/*
 * Reads and maintains the items of one dictionary through ISettingService. execute and list
 * resolve dicCode to a Dic and load its items, and list also keeps the dictionary id for the
 * response. save, update and batchUpdate pass items to the service as received. delete passes ids
 * together with their last versions.
 */
package com.elnolin.manager.web.actions.mobile;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.manager.service.ISettingService;

import java.util.List;

public class DicItemAction extends ActionSupport{
	
	private static final long serialVersionUID = 8585389163005914890L;
	/*字典编号*/
	private String dicCode;
	private String dicId;
	private ISettingService settingService;
	private String[] ids;
	/**
	 * Version numbers sent along with ids, used only by delete.
	 */
	private Integer[] lastvers;
	private List<DicItem> dicItems;
	private DicItem dicItem;
	
	public void setSettingService(ISettingService settingService) {
		this.settingService = settingService;
	}
	
	@Override
	public String execute() {
		// An unknown code stops the request with BizException MULTI_000367 before any items are
		// read.
		Dic dic = settingService.findDicByCode(dicCode);
		if (dic == null){
			throw new BizException("MULTI_000367");
		}
		dicItems = settingService.findDicItems(dic.getId());
		return SUCCESS;
	}
	
	public String list() {
		// Same unknown-code rule as execute: no Dic means MULTI_000367 and no items.
		Dic dic = settingService.findDicByCode(dicCode);
		if (dic == null){
			throw new BizException("MULTI_000367");
		}
		// Unlike execute, list stores the resolved id so getDicId returns it together with the
		// items.
		setDicId(dic.getId());
		dicItems = settingService.findDicItems(dic.getId());
		return SUCCESS;
	}
	
	public String save() {
		settingService.saveDicItem(dicItem);
		return SUCCESS;
	}
	
	public String update() {
		settingService.updateDicItem(dicItem);
		return SUCCESS;
	}
	
	public String batchUpdate() {
		// Null or empty input does nothing. Otherwise items are updated with one call each, in
		// list order.
		if(dicItems !=null && dicItems.size()>0){
			for (int i = 0; i < dicItems.size(); i++) {
				settingService.updateDicItem(dicItems.get(i));	
			}
		}
		return SUCCESS;
	}
	
	public String delete() {
		// Both arrays go to the service as received, with no null or length check here.
		settingService.deleteDicItemsWithVersions(ids,lastvers);
		return SUCCESS;
	}
	
	public String getDicCode() {
		return dicCode;
	}
	
	public void setDicCode(String dicCode) {
		this.dicCode = dicCode;
	}

	/**
	 * @return the dicItems
	 */
	public List<DicItem> getDicItems() {
		return dicItems;
	}

	/**
	 * @param dicItems the dicItems to set
	 */
	public void setDicItems(List<DicItem> dicItems) {
		this.dicItems = dicItems;
	}

	/**
	 * @return the ids
	 */
	public String[] getIds() {
		return ids;
	}

	/**
	 * @param ids the ids to set
	 */
	public void setIds(String[] ids) {
		this.ids = ids;
	}

	/**
	 * @return the lastvers
	 */
	public Integer[] getLastvers() {
		return lastvers;
	}

	/**
	 * @param lastvers the lastvers to set
	 */
	public void setLastvers(Integer[] lastvers) {
		this.lastvers = lastvers;
	}

	/**
	 * @return the dicItem
	 */
	public DicItem getDicItem() {
		return dicItem;
	}

	/**
	 * @param dicItem the dicItem to set
	 */
	public void setDicItem(DicItem dicItem) {
		this.dicItem = dicItem;
	}

	public String getDicId() {
		return dicId;
	}

	public void setDicId(String dicId) {
		this.dicId = dicId;
	}

	
}
