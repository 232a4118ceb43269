/*
 * Maintains the items of one dictionary, chosen by dicCode, for the mobile client. list resolves
 * the dictionary, stores its id in dicId and loads its items. sort, remove and batchRemove reload
 * that list only when dicCode was supplied; otherwise they return SUCCESS with no items.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.service.ISettingService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class DicItemAction extends ActionSupport {
	private static final long serialVersionUID = 3100250979642306144L;

	private Gson gson = new Gson();

	@Autowired(required = true)
	private ISettingService settingService;

	private String dicCode;

	private String dicId;

	private String dicItemStr;

	private String idsStr;

	private List<DicItem> dicItems;

	private String targetId;

	public String list() {
		Dic dic = this.settingService.findDicByCode(dicCode);

		// An unknown dicCode fails with MULTI_000367 before any items are read.
		if (dic == null) {
			throw new BizException("MULTI_000367");
		}
		setDicId(dic.getId());

		dicItems = this.settingService.findDicItems(dic.getId());
		return Action.SUCCESS;
	}

	public String sort() {
		String[] ids = gson.fromJson(idsStr, String[].class);
		this.settingService.sortDicItems(ids);
		if (StringUtil.isEmpty(dicCode)) {
			return Action.SUCCESS;
		} else {
			return list();
		}
	}

	public String save() {
		Dic dic = this.settingService.findDicByCode(dicCode);

		if (dic == null) {
			throw new BizException("MULTI_000367");
		}

		DicItem dicItem = gson.fromJson(dicItemStr, DicItem.class);
		// The dictionary id comes from dicCode and overrides any dicId in the JSON.
		dicItem.setDicId(dic.getId());

		this.settingService.saveDicItem(dicItem);
		return Action.SUCCESS;
	}

	public String update() {
		DicItem dicItem = gson.fromJson(dicItemStr, DicItem.class);
		// The record key arrives in orign_Id, and no dictionary lookup is done, so dicCode is not
		// needed here.
		dicItem.setId(dicItem.getOrign_Id());

		this.settingService.updateDicItem(dicItem);
		return Action.SUCCESS;
	}

	public String remove() {
		// Wraps the single id from setId so that the batch delete can be reused.
		String[] ids = new String[1];
		ids[0] = targetId;
		this.settingService.deleteDicItems(ids);
		if (StringUtil.isEmpty(dicCode)) {
			return Action.SUCCESS;
		} else {
			return list();
		}
	}

	public String batchRemove() {
		String[] ids = gson.fromJson(idsStr, String[].class);

		this.settingService.deleteDicItems(ids);
		if (StringUtil.isEmpty(dicCode)) {
			return Action.SUCCESS;
		} else {
			return list();
		}
	}

	public void setDicCode(String dicCode) {
		this.dicCode = dicCode;
	}

	public List<DicItem> getDicItems() {
		return dicItems;
	}

	public String getDicId() {
		return dicId;
	}

	public void setDicId(String dicId) {
		this.dicId = dicId;
	}

	public void setDicItemStr(String dicItemStr) {
		this.dicItemStr = dicItemStr;
	}

	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public void setId(String id) {
		this.targetId = id;
	}

}
