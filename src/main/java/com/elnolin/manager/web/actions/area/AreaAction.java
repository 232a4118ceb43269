/*
 * Struts actions that manage dining areas through the seat service. Request values arrive through
 * the setters for area, areaId and ids, each action delegates to the service, and results reach
 * the view through getters. list also reads the IS_PALM config value for the page. Both services
 * must be injected through their setters before any action runs.
 */
package com.elnolin.manager.web.actions.area;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.manager.setting.service.ISeatService;

import java.util.List;

public class AreaAction extends ActionSupport {

	private static final long serialVersionUID = -3769789269133987429L;

	 
	private ISeatService seatService;

	private IConfigService configService;
	private List<Area> areas;
	private Area area;
	private String areaId;
	private String[] ids;
	private String isPalm;

	public String list() {
		isPalm = configService.getConfigValue("IS_PALM");
		areas = seatService.listAreas();
		return SUCCESS;
	}
	
	public String find() {
		// find fills both the full area list and the single area for areaId, so the page can show
		// the selected area among all of them.
		areas = seatService.listAreas();
		area = seatService.getArea(areaId);
		return SUCCESS;
	}
	
	public String sort(){
		// The ids array is passed to the service in the order it was submitted.
		seatService.sortAreas(ids);
		return SUCCESS;
	}
		
	public String save(){
		// New areas always get sort code 100. The area returned by the service then replaces the
		// submitted one, so the view sees the stored version.
		area.setSortCode(100);
		area = seatService.saveArea(area);
		return SUCCESS;
	}
	
	public String update(){
		// update reloads the stored area and copies only the name and code onto it, so every other
		// stored field keeps its value.
		Area a = seatService.getArea(area.getId());
		a.setName(area.getName());
		a.setCode(area.getCode());
		seatService.updateArea(a);
		return SUCCESS;
	}
	
	public String remove(){
		// Goes through removeAreas, not sortAreas.
		seatService.removeAreas(ids);
		return SUCCESS;
	}
	
	
	public List<Area> getAreas() {
		return areas;
	}


	public Area getArea() {
		return area;
	}

	public void setSeatService(ISeatService seatService) {
		this.seatService = seatService;
	}

	public void setConfigService(IConfigService configService) {
		this.configService = configService;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getIsPalm() {
		return isPalm;
	}
	

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public void setArea(Area area) {
		this.area = area;
	}

}
