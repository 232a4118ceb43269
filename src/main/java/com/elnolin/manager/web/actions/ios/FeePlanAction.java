/*
 * Handles fee plan and per-area fee plan requests as a Struts action. Request parameters arrive
 * through the setters, each action method calls one service, and the loaded lists are read back
 * through the getters. save and update parse three JSON strings (the area fee plan, an array of
 * ids and the fee plan) and pass them together to the mobile REST service in a single call. remove
 * and batchRemove delete through the fee plan service and then rerun list, so the response carries
 * the refreshed plans.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.work.bo.AreaFeePlan;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.manager.android.service.IMobileRestService;
import com.elnolin.manager.setting.service.IAreaFeePlanService;
import com.elnolin.manager.setting.service.IFeePlanService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class FeePlanAction extends ActionSupport {	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Gson with no date pattern, used only to parse the id array in batchRemove.
	 */
	private Gson gson = new Gson();
	
	@Autowired(required=true)
	private IFeePlanService feePlanService;
	@Autowired(required=true)
	private IMobileRestService mobileRestService;
	@Autowired(required=true)
	private IAreaFeePlanService areaFeePlanService;
	
	private List<AreaFeePlan> areaFeePlans;
	private String idsStr;
	private String feePlanStr;
	private String areaFeePlanStr;
	private List<FeePlan> feePlans;
	private String id;
	
	
	
	public String list(){
		feePlans = feePlanService.listFeePlans();
		return "success";
	}
	
	public String listArea(){
		// Filters area fee plans by the id parameter, which stays null if the request did not set
		// it.
		areaFeePlans = areaFeePlanService.listAreaFeePlans(id);
		return "success";
	}
	
	public String save(){
		// Dates in the incoming JSON must be written as yyyy-MM-dd HH:mm:ss, or parsing fails.
		Gson signGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		AreaFeePlan areaFeePlan = signGson.fromJson(areaFeePlanStr, AreaFeePlan.class);
		String[] ids = signGson.fromJson(idsStr, String[].class);
		FeePlan feePlan = signGson.fromJson(feePlanStr, FeePlan.class);
		mobileRestService.saveFeePlan(feePlan, ids, areaFeePlan);
		
		return "success";
	}
	
	
	public String update(){
		System.out.println(areaFeePlanStr);
		Gson signGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		AreaFeePlan areaFeePlan = signGson.fromJson(areaFeePlanStr, AreaFeePlan.class);
		// The parsed object carries its stored key in Orign_Id, and copying it into id gives the
		// service the key of the record being edited. areaFeePlanStr must be present, because the
		// parsed object is dereferenced here.
		areaFeePlan.setId(areaFeePlan.getOrign_Id());
		String[] ids = signGson.fromJson(idsStr, String[].class);
		FeePlan feePlan = signGson.fromJson(feePlanStr, FeePlan.class);
		feePlan.setId(feePlan.getOrign_Id());
		mobileRestService.updateFeePlan(feePlan, ids, areaFeePlan);
		return "success";
	}
	
	public String remove(){
		String[] ids = {id};
		feePlanService.deleteFeePlans(ids);
		// Returning list() reloads feePlans after the delete, so the result already reflects the
		// removal.
		return list();
	}
	
	public String batchRemove(){
		// idsStr is a JSON array such as ["a","b"], which becomes a two-element id array for one
		// bulk delete.
		String[] ids = gson.fromJson(idsStr, String[].class);
		feePlanService.deleteFeePlans(ids);
		
		return list();
	}

	public List<FeePlan> getFeePlans() {
		return feePlans;
	}

	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public void setFeePlanStr(String feePlanStr) {
		this.feePlanStr = feePlanStr;
	}

	public List<AreaFeePlan> getAreaFeePlans() {
		return areaFeePlans;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setAreaFeePlanStr(String areaFeePlanStr) {
		this.areaFeePlanStr = areaFeePlanStr;
	}

	
	
}
