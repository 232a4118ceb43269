/*
 * Lists, looks up, orders, creates, edits and removes Area records through ISeatService. Request
 * values arrive through the setters and results are read back through the getters. list also reads
 * the IS_PALM config value along with the areas. update and batchUpdate each load the stored area
 * and copy only name and code onto it before saving, so any other stored field is kept.
 */
package com.elnolin.manager.web.actions.mobile;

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
		area = seatService.getArea(areaId);
		return SUCCESS;
	}
	
	public String sort() {
		seatService.sortAreas(ids);
	    return SUCCESS;
	}

	public String save() {
		// Every new area gets sort code 100 before saving. area must have been set from the
		// request, or this throws NullPointerException.
		area.setSortCode(100);
		// The area the service returns replaces the submitted one, so getArea exposes the stored
		// result.
		area = seatService.saveArea(area);
		return SUCCESS;
	}

	public String update() {
		// Only name and code are copied onto the loaded record, so any other field sent in area is
		// ignored.
		Area tmp = seatService.getArea(area.getId());
		tmp.setName(area.getName());
		tmp.setCode(area.getCode());
		seatService.updateArea(tmp);
		return SUCCESS;
	}
	
	public String batchUpdate() {
		// A null or empty list does nothing. Otherwise each entry is loaded by its id and saved
		// with its own updateArea call, in list order.
		if(areas !=null && areas.size()>0){
			for (int i = 0; i < areas.size(); i++) {
				Area tmp = seatService.getArea(areas.get(i).getId());
				tmp.setName(areas.get(i).getName());
				tmp.setCode(areas.get(i).getCode());
				seatService.updateArea(tmp);
			}
		}
		return SUCCESS;
	}

	public String remove() {
		seatService.removeAreas(ids);
		return SUCCESS;
	}

	public List<Area> getAreas() {
		return areas;
	}

	public void setAreas(List<Area> areas) {
		this.areas = areas;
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
