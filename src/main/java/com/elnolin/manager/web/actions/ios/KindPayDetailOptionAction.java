/*
 * Struts actions for the options that belong to one kind-pay detail. list loads the options for
 * kindPayDetailId. save stores parsed JSON with a fixed sort code. update copies only the name and
 * the parent detail id onto the stored record. batchRemove and sort end by calling list, so those
 * requests must also carry kindPayDetailId to get the refreshed options back.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.pay.bo.KindPayDetailOption;
import com.elnolin.manager.service.IKindPayService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class KindPayDetailOptionAction extends ActionSupport {

	private static final long serialVersionUID = -8814094926811651619L;
	private Gson gson = new Gson();

	@Autowired(required = true)
	private IKindPayService kindPayService;

	private String kindPayDetailId;
	private List<KindPayDetailOption> kindPayDetailOptions;
	private String kindPayDetailOptionStr;
	private String idsStr;
	private String id;

	//* ******************************** 额外字段选项操作 ********************************//

	public String list() {
		this.kindPayDetailOptions = this.kindPayService.findKindPayDetailOptions(this.kindPayDetailId);

		return SUCCESS;
	}

	/** 保存额外字段选项 */
	public String save() {
		KindPayDetailOption optionInput = this.gson.fromJson(this.kindPayDetailOptionStr,
				KindPayDetailOption.class);
		// Every new option gets sort code 99, whatever the JSON held.
		optionInput.setSortCode(99);

		this.kindPayService.saveKindPayDetailOption(optionInput);

		return SUCCESS;
	}

	/** 修改额外字段选项 */
	public String update() {
		KindPayDetailOption optionInput = this.gson.fromJson(this.kindPayDetailOptionStr,
				KindPayDetailOption.class);
		// The stored option is looked up by getOrign_Id, not by any id in the JSON.
		optionInput.setId(optionInput.getOrign_Id());

		// Loads the stored option and changes only its parent detail id and name, so its other
		// stored fields, such as the sort code, stay as they were.
		KindPayDetailOption origin = this.kindPayService.findKindPayDetailOption(optionInput.getId());
		origin.setKindPayDetailId(optionInput.getKindPayDetailId());
		origin.setName(optionInput.getName());

		this.kindPayService.updateKindPayDetailOption(origin);

		return SUCCESS;
	}

	/** 批量删除额外字段选项 */
	public String batchRemove() {
		String[] optionIds = this.gson.fromJson(this.idsStr, String[].class);
		this.kindPayService.deleteKindPayDetailOptionsBatch(optionIds);

		// list reads kindPayDetailId, so it must be set in the same request.
		return list();
	}

	/** 删除额外字段选项 */
	public String remove() {
		// Single removal reuses the batch call with a one-element array and does not reload the
		// list.
		String[] optionIds = new String[] { this.id };
		this.kindPayService.deleteKindPayDetailOptionsBatch(optionIds);

		return SUCCESS;
	}

	/** 额外字段选项排序 */
	public String sort() {
		String[] optionIds = this.gson.fromJson(this.idsStr, String[].class);
		this.kindPayService.sortKindPayDetailOptions(optionIds);

		return list();
	}

	//* ******************************** getters & setters ********************************//
	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public void setKindPayDetailId(String kindPayDetailId) {
		this.kindPayDetailId = kindPayDetailId;
	}

	public List<KindPayDetailOption> getKindPayDetailOptions() {
		return this.kindPayDetailOptions;
	}

	public void setKindPayDetailOptionStr(String kindPayDetailOptionStr) {
		this.kindPayDetailOptionStr = kindPayDetailOptionStr;
	}

	public void setId(String id) {
		this.id = id;
	}
}
