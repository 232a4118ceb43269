/*
 * Struts action for production plans through the print-plan service. list loads all plans, save
 * stamps the current entity and user before saving, update saves the submitted plan, and remove
 * passes the ids array to deletePrintPlans. The two Pad methods look up or bind the plan attached
 * to a kitchen pantry. save and update replace producePlan with the service's result, so the page
 * shows the returned version.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.kitchen.bo.Pantry;
import com.elnolin.manager.setting.service.IPrintPlanService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Description描述：厨房终端列表Action
 * 
 * 
 */
public class PrintPlanAction extends ActionSupport {
	private static final long serialVersionUID = -7166636106153010489L;
	
	/**
	 * Injected by Spring through the annotation; the class has no setter for it.
	 */
	@Autowired
	private IPrintPlanService printPlanService;
	private List<ProducePlan> producePlans;
	private ProducePlan producePlan;
	private Pantry pantry;
	private String id;
	private String[] ids;
	private Integer[] lastvers;

	public String list() {
		producePlans = printPlanService.listPrintPlans();
		return SUCCESS;
	}

	public String save() {
		producePlan.setEntityId(Platform.getEntityId());
		producePlan.setOpUserId(Platform.getCurrentUser());
		producePlan = printPlanService.savePrintPlan(producePlan);
		return SUCCESS;
	}

	public String update() {
		producePlan = printPlanService.updatePrintPlan(producePlan);
		return SUCCESS;
	}

	public String remove() {
		printPlanService.deletePrintPlans(ids);
		return SUCCESS;
	}

	/**
	 * Pad保存获取
	 * @return
	 */
	public String savePad() {
		// Despite its name this only fetches the plan linked to the submitted pantry into
		// producePlan; nothing is saved here.
		producePlan = printPlanService.getPrintPlanByPantry(pantry);
		return SUCCESS;
	}
	
	/**
	 * Pad修改操作
	 * @return
	 */
	public String updatePad() {
		// Needs both producePlan and pantry bound from the request.
		printPlanService.bindPrintPlanPantry(producePlan, pantry);
		return SUCCESS;
	}

	public List<ProducePlan> getProducePlans() {
		return producePlans;
	}

	public void setProducePlans(List<ProducePlan> producePlans) {
		this.producePlans = producePlans;
	}

	public ProducePlan getProducePlan() {
		return producePlan;
	}

	public void setProducePlan(ProducePlan producePlan) {
		this.producePlan = producePlan;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public Pantry getPantry() {
		return pantry;
	}

	public void setPantry(Pantry pantry) {
		this.pantry = pantry;
	}

}
