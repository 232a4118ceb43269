/*
 * Builds the pantry configuration pages and forwards pantry edits to the pantry service. list()
 * loads every pantry with its produce plan names, plus the area list with one extra entry of id
 * "-1" appended. find() loads one pantry and decorates each of its plans with a produce plan name,
 * the plan's area ids and a comma-joined string of area names. save, update and remove pass the
 * request-bound pantry, producePlanIds, areaIds and ids straight to the pantry service. The
 * services are set through setters before any action method runs.
 */
package com.elnolin.manager.web.actions.pantry;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.kitchen.bo.Pantry;
import com.elnolin.kitchen.bo.PantryPlan;
import com.elnolin.kitchen.bo.PantryPlanArea;
import com.elnolin.manager.setting.service.IPantryService;
import com.elnolin.manager.setting.service.IProducePlanService;
import com.elnolin.manager.setting.service.ISeatService;

import java.util.ArrayList;
import java.util.List;

public class PantryAction extends ActionSupport {

	private static final long serialVersionUID = -6831046023146320072L;
	private IProducePlanService producePlanService;
	private IPantryService pantryService;
	private ISeatService seatService;
	private IBaseService baseService;
	private List<Area> areas;
	private List<ProducePlan> producePlans;
	private List<Pantry> pantrys;
	private String[] ids;
	private String id;
	private Pantry pantry;
	private List<PantryPlan> pantryPlans;
	private String[] producePlanIds;
	private String[] areaIds;

	/**
	 * 档口配置列表
	 * 
	 * @return
	 */
	public String list() {
		pantrys = pantryService.listPantries();
		areas = seatService.listAreas();

		// The extra area with id "-1" is only added to the list for this page and is not looked
		// up. find() builds an area with the same id and name when that id has no stored record.
		Area area = new Area();
		area.setId("-1");
		area.setName("\u96f6\u552e\u5355(\u65e0\u684c\u4f4d)");
		areas.add(area);

		producePlans = producePlanService.listProducePlans();
		// Each plan's display name comes from a separate ProducePlan lookup by its producePlanId,
		// so a pantry with n plans costs n extra lookups.
		for (Pantry pantry : pantrys) {
			List<PantryPlan> pantryPlans = pantryService
					.listPantryPlans(pantry.getId());
			ProducePlan producePlan = null;
			for (PantryPlan pantryPlan : pantryPlans) {
				producePlan = baseService.get(ProducePlan.class,
						pantryPlan.getProducePlanId());
				pantryPlan.setProducePlanName(producePlan.getName());
			}
			pantry.setPantryPlans(pantryPlans);
		}
		return "success";
	}

	/**
	 * 查询档口信息
	 * 
	 * @return
	 */
	public String find() {
		pantry = baseService.get(Pantry.class, id);
		// This local list and the local areaIds below shadow the fields of the same names. find()
		// therefore never sets the pantryPlans field, and the areaIds field bound for save or
		// update is left as it was.
		List<PantryPlan> pantryPlans = pantryService.listPantryPlans(id);
		ProducePlan producePlan = null;
		Area area = null;
		List<PantryPlanArea> pantryPlanAreas = null;
		List<String> areaIds = null;
		StringBuffer sb = null;
		for (PantryPlan pantryPlan : pantryPlans) {
			producePlan = baseService.get(ProducePlan.class,
					pantryPlan.getProducePlanId());
			pantryPlan.setProducePlanName(producePlan.getName());

			// 区域初始化数据
			pantryPlanAreas = pantryService.listPantryPlanAreas(pantryPlan
					.getId());
			// The id list and the name buffer are rebuilt for each plan, so no plan carries over
			// another plan's areas.
			areaIds = new ArrayList<String>();
			sb = new StringBuffer();

			for (PantryPlanArea pantryPlanArea : pantryPlanAreas) {
				area = baseService.get(Area.class,
						pantryPlanArea.getAreaId());
				if (area == null
						&& pantryPlanArea.getAreaId().equals("-1")) {
					area = new Area();
					area.setId("-1");
					area.setName("\u96f6\u552e\u5355(\u65e0\u684c\u4f4d)");
				}
				areaIds.add(pantryPlanArea.getAreaId());

				// A comma goes in before every name but the first. For areas named "A" then "B"
				// the result is "A,B".
				if (sb.toString().length() > 0) {
					sb.append(",");
				}
				sb.append(area.getName());
			}
			// areaName is set only when at least one name was joined. areaIds is always set, as an
			// empty array when the plan has no areas.
			if (sb.toString().length() > 0) {
				pantryPlan.setAreaName(sb.toString());
			}
			pantryPlan.setAreaIds(areaIds.toArray(new String[areaIds.size()]));
		}
		pantry.setPantryPlans(pantryPlans);
		return "success";
	}

	/**
	 * 保存新档口
	 * 
	 * @return
	 */
	public String save() {
		// pantry, producePlanIds and areaIds are the values the request bound through the setters
		// below.
		pantryService.savePantry(pantry, producePlanIds, areaIds);
		return "success";
	}

	/**
	 * 修改档口
	 * 
	 * @return
	 */
	public String update() {
		pantryService.updatePantry(pantry, producePlanIds, areaIds);
		return "success";
	}

	/**
	 * 删除档口
	 * 
	 * @return
	 */
	public String remove() {
		pantryService.deletePantries(ids);
		return "success";
	}

	public List<Area> getAreas() {
		return areas;
	}

	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}

	public List<ProducePlan> getProducePlans() {
		return producePlans;
	}

	public void setProducePlans(List<ProducePlan> producePlans) {
		this.producePlans = producePlans;
	}

	public List<Pantry> getPantrys() {
		return pantrys;
	}

	public void setPantrys(List<Pantry> pantrys) {
		this.pantrys = pantrys;
	}

	public String[] getIds() {
		return ids;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public Pantry getPantry() {
		return pantry;
	}

	public void setPantry(Pantry pantry) {
		this.pantry = pantry;
	}

	public void setProducePlanService(IProducePlanService producePlanService) {
		this.producePlanService = producePlanService;
	}

	public void setPantryService(IPantryService pantryService) {
		this.pantryService = pantryService;
	}

	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<PantryPlan> getPantryPlans() {
		return pantryPlans;
	}

	public void setPantryPlans(List<PantryPlan> pantryPlans) {
		this.pantryPlans = pantryPlans;
	}

	public void setSeatService(ISeatService seatService) {
		this.seatService = seatService;
	}

	public String[] getProducePlanIds() {
		return producePlanIds;
	}

	public void setProducePlanIds(String[] producePlanIds) {
		this.producePlanIds = producePlanIds;
	}

	public String[] getAreaIds() {
		return areaIds;
	}

	public void setAreaIds(String[] areaIds) {
		this.areaIds = areaIds;
	}
}
