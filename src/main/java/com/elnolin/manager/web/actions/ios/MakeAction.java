/*
 * Struts actions for cooking methods. list builds a Make as a filter from the keyword and the
 * current entity id. It then zeroes the price mode and price on every result before exposing them.
 * save and update take only the name from the parsed JSON. remove, batchRemove and sort finish by
 * running list.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.book.service.IMakeService;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class MakeAction extends ActionSupport {
	
	private static final long serialVersionUID = 4979615169435854007L;
	private Gson gson = new Gson();
	
	@Autowired(required = true)
	private IMakeService makeService;
	@Autowired(required = true)
	private IBaseService baseService;
	
	private List<Make> makes;
	private String keyword;
	private String idsStr;
	private String makeStr;
	private String id;
	
	private Make make;
	
	/** 做法列表 */
	public String list(){
		
		Make make = new Make();
		// A blank or null keyword adds no keyword filter; "abc" is sent as "ABC".
		if(StringUtils.isNotBlank(keyword)){
			make.setKeyword(keyword.toUpperCase());
		}

		// Results are limited to the entity returned by Platform.getEntityId.
		make.setEntityId(Platform.getEntityId());
		
		this.makes = this.makeService.listMakes(make);
		// Overwrites each returned Make, so the response always shows price mode 0 and price 0.0.
		for (Make m : this.makes){
			m.setMakePriceMode((short)0);
			m.setMakePrice(0.0);
		}
		
		return SUCCESS;
		
	}
	
	/** 做法排序 */
	public String sort() {
		String [] makeIds = this.gson.fromJson(this.idsStr, String[].class);
		this.makeService.sortMakes(makeIds);
		
		return this.list();
	}
	
	/** 保存做法 */
	public String save(){
		
		Make makeInput = this.gson.fromJson(this.makeStr, Make.class);
		
		Make make = new Make();
		make.setName(makeInput.getName());
		// New entries get sort code 999, and only the name comes from the input.
		make.setSortCode(999);
		
		// getMake exposes the object returned by saveMake, not the local one built above.
		this.make = this.makeService.saveMake(make);
		
		return SUCCESS;
		
	}
	
	/** 修改做法 */
	public String update(){
		
		Make makeInput = this.gson.fromJson(this.makeStr, Make.class);
		makeInput.setId(makeInput.getOrign_Id());
		
		// Loads the stored record by getOrign_Id and changes only its name, so its other stored
		// fields are kept.
		Make make = this.baseService.get(Make.class, makeInput.getId());
		make.setName(makeInput.getName());
		
		this.makeService.updateMake(make);
		
		return SUCCESS;
		 
	}
	
	/** 删除做法 */
	public String remove() {
		// When StringUtil.isEmpty reports the id empty, the method returns at once with no removal
		// and no list.
		if( StringUtil.isEmpty(id) ){
			return SUCCESS;
		}
		String [] makeIds = new String[]{this.id};
		this.makeService.removeMakes(makeIds);
		// Reloads the list with the current keyword and entity.
		return this.list();
	}
	
	/** 批量删除做法 */
	public String batchRemove() {
		String [] makeIds = this.gson.fromJson(this.idsStr, String[].class);
		this.makeService.removeMakes(makeIds);
		
		return this.list();
	}
	
	public List<Make> getMakes() {
		return this.makes;
	}
	
	public String getKeyword() {
		return this.keyword;
	}
	
	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}
	
	public void setMakeStr(String makeStr) {
		this.makeStr = makeStr;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public Make getMake(){
		return make;
	}
	
}
