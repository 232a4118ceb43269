/*
 * Handles the mobile client's upkeep of dining areas and seats: create, update, sort and delete,
 * with JSON in areaStr, seatStr and idsStr parsed by Gson. listArea and listSeats fill areas and
 * seats for the view. sortArea, batchRemoveAreas, batchRemoveSeats and sortSeat rerun the matching
 * list method, so the response carries the new contents. The create, update and single-remove
 * methods return success without reloading. Updates load the stored record through baseService and
 * copy chosen fields onto it.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.manager.setting.service.ISeatService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class AreaSeatAction extends ActionSupport {

	private static final long serialVersionUID = -2936094142198968970L;

	@Autowired(required = true)
	private ISeatService seatService;
	
	@Autowired(required = true)
	private IBaseService baseService;

	private Gson gson = new Gson();

	private List<Area> areas;

	private String idsStr;

	private Area area;

	private String areaStr;

	private String targetId;

	// 座位所在区域id
	private String areaId;

	private List<Seat> seats;

	private Seat seat;

	private String seatStr;

	private String keyword;

	// *************************区域列表********************************//
	public String listArea() {
		areas = seatService.listAreas();
		return "success";
	}

	public String sortArea() {
		// idsStr is a JSON string array, and its order is handed to sortAreas as is.
		String[] areaIds = this.gson.fromJson(this.idsStr, String[].class);
		this.seatService.sortAreas(areaIds);
		return this.listArea();
	}

	public String saveArea() {
		Area entity = this.gson.fromJson(this.areaStr, Area.class);
		// Only the name is copied into a new Area, so any id or sort code in the JSON is ignored.
		Area area = new Area();
		area.setName(entity.getName());
		//新增的区域放到最后
		area.setSortCode(999);
		this.seatService.saveArea(area);
		return "success";
	}

	public String updateArea() {
		Area entity = this.gson.fromJson(this.areaStr, Area.class);
		// The client sends the record key in orign_Id. It becomes the id used to load the stored
		// Area, and only that Area's name is changed.
		entity.setId(entity.getOrign_Id());

		Area area = this.baseService.get(Area.class, entity.getId());
		area.setName(entity.getName());
		this.seatService.updateArea(area);
		return "success";
	}

	public String removeArea() {
		String[] ids = { this.targetId };
		this.seatService.removeAreas(ids);
		return "success";
	}

	public String batchRemoveAreas() {
		String[] areaIds = this.gson.fromJson(this.idsStr, String[].class);
		this.seatService.removeAreas(areaIds);
		return this.listArea();
	}

	// *************************座位列表********************************//
	public String listSeats() {
		// 查询所有区域
		this.areas = this.seatService.listAreas();
		// 查询座位
		this.seats = this.seatService.listSeats(this.areaId, this.keyword);
		return "success";
	}

	public String saveSeat() {
		Seat entity = this.gson.fromJson(this.seatStr, Seat.class);
		// A new Seat receives only the area, advised number, kind, name and code from the JSON;
		// the client's id is not copied.
		Seat seat = new Seat();
		seat.setAreaId(entity.getAreaId());
		seat.setAdviseNum(entity.getAdviseNum());
		seat.setSeatKind(entity.getSeatKind());
		seat.setName(entity.getName());
		seat.setCode(entity.getCode());
		
		this.seatService.saveSeat(seat);
		return "success";
	}

	public String updateSeat() {
		Seat entity = this.gson.fromJson(this.seatStr, Seat.class);
		// As in updateArea, the stored Seat is loaded by orign_Id and the same five fields are
		// overwritten.
		entity.setId(entity.getOrign_Id());

		Seat seat = this.baseService.get(Seat.class, entity.getId());
		seat.setAreaId(entity.getAreaId());
		seat.setAdviseNum(entity.getAdviseNum());
		seat.setSeatKind(entity.getSeatKind());
		seat.setName(entity.getName());
		seat.setCode(entity.getCode());
		this.seatService.updateSeat(seat);
		return "success";
	}

	public String removeSeat() {
		String[] ids = { this.targetId };
		this.seatService.deleteSeats(ids);
		return "success";
	}

	public String batchRemoveSeats() {
		String[] seatIds = this.gson.fromJson(this.idsStr, String[].class);
		this.seatService.deleteSeats(seatIds);
		// Relists using the current areaId and keyword filters.
		return listSeats();
	}

	public String sortSeat() {
		String[] seatIds = this.gson.fromJson(this.idsStr, String[].class);
		this.seatService.sortSeats(seatIds);
		return this.listSeats();
	}

	public List<Area> getAreas() {
		return this.areas;
	}

	public Area getArea() {
		return this.area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	/**
	 * Maps the id request parameter onto targetId, which removeArea and removeSeat both use.
	 */
	public void setId(String targetId) {
		this.targetId = targetId;
	}

	public Seat getSeat() {
		return this.seat;
	}

	public void setSeat(Seat seat) {
		this.seat = seat;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public List<Seat> getSeats() {
		return this.seats;
	}

	public void setSeats(List<Seat> seats) {
		this.seats = seats;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getSeatStr() {
		return this.seatStr;
	}

	public void setSeatStr(String seatStr) {
		this.seatStr = seatStr;
	}

	public String getAreaStr() {
		return this.areaStr;
	}

	public void setAreaStr(String areaStr) {
		this.areaStr = areaStr;
	}

	public String getIdsStr() {
		return this.idsStr;
	}

	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

}
