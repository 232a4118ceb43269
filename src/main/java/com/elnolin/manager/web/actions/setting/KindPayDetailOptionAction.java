package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.pay.bo.KindPayDetailOption;
import com.elnolin.manager.service.IKindPayService;

import java.util.List;

/**
 * Provides list, create, update, delete and sort for the options belonging to one payment-kind
 * detail, passing each request to IKindPayService and returning SUCCESS. list reads by the posted
 * kindPayDetailId, while save and update work on the posted kindPayDetailOption.
 */
public class KindPayDetailOptionAction extends ActionSupport {

	private static final long serialVersionUID = -2227941110565927822L;
	private IKindPayService kindPayService;
	private String kindPayDetailId;
	private List<KindPayDetailOption> kindPayDetailOptions;
	private KindPayDetailOption kindPayDetailOption;
	private String[] ids;
	/**
	 * Last-known versions that go with ids when removing.
	 */
	private Integer[] lastvers;
	
	public void setKindPayService(IKindPayService kindPayService) {
		this.kindPayService = kindPayService;
	}

	public String list(){
		kindPayDetailOptions = kindPayService.findKindPayDetailOptions(kindPayDetailId);
		return SUCCESS;
	}
	
	
	public String save(){
		// Every new option gets sort code 99, whatever value was posted.
		kindPayDetailOption.setSortCode(99);
		kindPayService.saveKindPayDetailOption(kindPayDetailOption);
		return SUCCESS;
	}
	
	
	/**
	 * Reloads the stored option by the posted id and copies only kindPayDetailId and name onto it,
	 * so every other stored field keeps its current value.
	 */
	public String update(){
		KindPayDetailOption dbKindPayDetailOption = kindPayService.findKindPayDetailOption(kindPayDetailOption.getId());
		dbKindPayDetailOption.setKindPayDetailId(kindPayDetailOption.getKindPayDetailId());
		dbKindPayDetailOption.setName(kindPayDetailOption.getName());
		kindPayService.updateKindPayDetailOption(dbKindPayDetailOption);
		return SUCCESS;
	}
	
	
	public String remove(){
		// Deletes the posted ids together with their last-known versions.
		kindPayService.deleteKindPayDetailOptions(ids, lastvers);
		return SUCCESS;
	}
	
	
	
	public String sort(){
		// Passes the ids in the order they were posted.
		kindPayService.sortKindPayDetailOptions(ids);
		return SUCCESS;
	}


	public String getKindPayDetailId() {
		return kindPayDetailId;
	}
	public void setKindPayDetailId(String kindPayDetailId) {
		this.kindPayDetailId = kindPayDetailId;
	}
	public List<KindPayDetailOption> getKindPayDetailOptions() {
		return kindPayDetailOptions;
	}
	public void setKindPayDetailOptions(List<KindPayDetailOption> kindPayDetailOptions) {
		this.kindPayDetailOptions = kindPayDetailOptions;
	}
	public KindPayDetailOption getKindPayDetailOption() {
		return kindPayDetailOption;
	}
	public void setKindPayDetailOption(KindPayDetailOption kindPayDetailOption) {
		this.kindPayDetailOption = kindPayDetailOption;
	}
	public String[] getIds() {
		return ids;
	}
	public void setIds(String[] ids) {
		this.ids = ids;
	}
	public Integer[] getLastvers() {
		return lastvers;
	}
	public void setLastvers(Integer[] lastvers) {
		this.lastvers = lastvers;
	}
}
