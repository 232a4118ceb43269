/*
 * Struts actions for taste entries. list returns every entry. sort reorders them by a JSON id
 * array and then returns the list. save builds a new entry from the parsed name only. update
 * passes the whole parsed object to the service and then reloads it. After save or update,
 * getKindTaste returns the entry.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.system.bo.KindTaste;
import com.elnolin.manager.book.service.ITasteService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class KindTasteAction extends ActionSupport {
	
	private static final long serialVersionUID = 6111931878245761377L;
	private Gson gson = new Gson();
	
	@Autowired(required = true)
	private ITasteService tasteService;
	@Autowired(required = true)
	private IBaseService baseService;
	
	private String idsStr;
	private String id;
	private String kindTasteStr;
	
	private KindTaste kindTaste;
	
	//* ******************************** 服务小项操作 ********************************//
	
	private List<KindTaste> kindTastes;
	
	//服务小项列表
	public String list(){
		
		// No filter is applied; all entries the service returns are exposed.
		this.kindTastes = this.tasteService.listAllKindTastes();
		
		return SUCCESS;
		
	}
	
	//服务小项排序
	public String sort() {
		String [] kindTasteIds = this.gson.fromJson(this.idsStr, String[].class);
		this.tasteService.sortKindTastes(kindTasteIds);
		
		return this.list();
	}
	
	//保存服务小项
	public String save(){
		
		KindTaste kindTasteInput = this.gson.fromJson(this.kindTasteStr, KindTaste.class);
		
		// Only the name is taken from the input; any other fields in the JSON are ignored.
		KindTaste kindTaste = new KindTaste();
		kindTaste.setName(kindTasteInput.getName());
		// New entries get sort code 999.
		kindTaste.setSortCode(999);
		
		this.tasteService.saveKindTaste(kindTaste);
		
		// Exposes the same object that was passed to saveKindTaste.
		this.kindTaste = kindTaste;
		
		return SUCCESS;
		
	}
	
	//修改服务小项
	public String update(){
		
		KindTaste kindTasteInput = this.gson.fromJson(this.kindTasteStr, KindTaste.class);
		// Unlike save, every parsed field goes to the service, with id replaced by getOrign_Id.
		kindTasteInput.setId(kindTasteInput.getOrign_Id());
		
		this.tasteService.updateKindTaste(kindTasteInput);
		
		// Re-read after the update, so the response reflects the stored record rather than the
		// request.
		this.kindTaste = baseService.get(KindTaste.class, kindTasteInput.getId());
		
		return SUCCESS;
		
	}
	
	//删除服务小项
	public String remove() {
		// Removes by the raw id and returns without reloading the list.
		this.tasteService.deleteKindTaste(this.id);
		
		return SUCCESS;
	}
	
	//* ******************************** getters & setters ********************************//
	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}
	
	public void setKindTasteStr(String kindTasteStr) {
		this.kindTasteStr = kindTasteStr;
	}
	
	public List<KindTaste> getKindTastes() {
		return kindTastes;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public KindTaste getKindTaste() {
		return this.kindTaste;
	}
	
}
