/*
 * Struts actions that manage seats through the seat service. list filters seats by area id and
 * keyword, and change assigns a set of seat ids to one area. find, save, update, remove and sort
 * work on a single seat or on an id array. Request values arrive through setters and results leave
 * through getters, so seatService must be injected before any action runs.
 */
package com.elnolin.manager.web.actions.area;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.manager.setting.service.ISeatService;

import java.util.List;

public class SeatAction extends ActionSupport {

	private static final long serialVersionUID = -7009974591742549461L;
	
	private ISeatService seatService;
	private List<Area> areas;
	private List<Seat> seats;
	private String areaId;
	private Seat seat;
	private String keyword;
	private String seatId;
	private String[] ids;

	public String list() {
		seats = seatService.listSeats(areaId, keyword);
		return SUCCESS;
	}
	
	public String change() {
		// Every id in ids is bound to the single areaId in one service call.
		seatService.bindSeatsToArea(areaId, ids);
		return SUCCESS;
	}

	public String find() {
		seat = seatService.getSeat(seatId);
		return SUCCESS;
	}

	public String save() {
		// The seat returned by the service replaces the submitted one, so the view sees the stored
		// version.
		seat = seatService.saveSeat(seat);
		return SUCCESS;
	}

	public String update() {
		// update reloads the stored seat and copies only name, code, area id, seat kind and advise
		// number from the submission, so every other stored field keeps its value.
		Seat s = seatService.getSeat(seat.getId());
		s.setName(seat.getName());
		s.setCode(seat.getCode());
		s.setAreaId(seat.getAreaId());
		s.setSeatKind(seat.getSeatKind());
		s.setAdviseNum(seat.getAdviseNum());
		seatService.updateSeat(s);
		return SUCCESS;
	}

	public String remove() {
		seatService.deleteSeats(ids);
		return SUCCESS;
	}

	public String sort(){
		// Goes through sortSeats, while remove goes through deleteSeats.
		seatService.sortSeats(ids);
		return SUCCESS;
	}	

	public Seat getSeat() {
		return seat;
	}

	public void setSeat(Seat seat) {
		this.seat = seat;
	}

	public List<Area> getAreas() {
		return areas;
	}

	public List<Seat> getSeats() {
		return seats;
	}

	
	public void setSeatService(ISeatService seatService) {
		this.seatService = seatService;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}
	
	public void setIds(String[] ids) {
		this.ids = ids;
	}
}
