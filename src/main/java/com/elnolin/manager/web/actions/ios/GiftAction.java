/*
 * Lists, saves, updates and deletes gifts through the gift service as a Struts action. A gift
 * arrives as JSON in giftStr, and ids arrive either as a single id or as a JSON array in idsStr.
 * Only batchRemove reloads the gift list after deleting; remove returns without refreshing it.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.card.bo.Gift;
import com.elnolin.manager.card.service.IGiftService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class GiftAction extends ActionSupport {	
	private static final long serialVersionUID = -8510267554320496173L;
	
	@Autowired(required=true)
	private IGiftService giftService;
	
	private Gson gson = new Gson();
	
	private List<Gift> gifts;
	private String idsStr;
	private String giftStr;
	private String id;
	
	
	public String list(){
		gifts = giftService.listGifts();
		return "success";
	}
	
	
	public String save(){
		Gift gift = gson.fromJson(giftStr, Gift.class);
		giftService.saveGift(gift);
		return "success";
	}
	
	public String update(){
		Gift gift = gson.fromJson(giftStr, Gift.class);
		// Copies Orign_Id into id so updateGift receives the key of the gift being edited; giftStr
		// must be present for this dereference.
		gift.setId(gift.getOrign_Id());
		giftService.updateGift(gift);
		return "success";
	}
	
	public String remove(){
		// Wraps the single id in a one-element array so the bulk delete can be reused.
		String[] ids = {id};
		giftService.deleteGifts(ids);
		return "success";
	}
	
	public String batchRemove(){
		String[] ids = gson.fromJson(idsStr, String[].class);
		giftService.deleteGifts(ids);
		return list();
	}

	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public List<Gift> getGifts() {
		return gifts;
	}

	public void setGiftStr(String giftStr) {
		this.giftStr = giftStr;
	}

	public void setId(String id) {
		this.id = id;
	}


	
	

	
}
