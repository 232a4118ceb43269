/*
 * Handles seat requests in a web action: the framework fills the parameter fields through the
 * setters, each action method hands them to the seat service, and the results are kept in fields
 * that the getters expose to the view, with SUCCESS returned in every case. Lookups list seats by
 * area and keyword, fetch one seat by seatId, or group seats by area. Writes save, update, delete
 * or reorder seats.
 */
package com.elnolin.manager.web.actions.mobile;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.setting.vo.AreaSeatVO;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.manager.setting.service.ISeatService;

import java.util.List;

/**
 * 餐台
 */

public class SeatAction extends ActionSupport {

	private static final long serialVersionUID = -7009974591742549461L;

	private ISeatService seatService;

	private List<Area> areas;
	private List<Seat> seats;
	private String areaId;
	private Seat seat;

	// 搜索字符
	private String keyword;
	// seatId
	private String seatId;
	// checkbox
	private String[] ids;
	// 区域餐台列表
	private List<AreaSeatVO> areaSeatVOs;

	/**
	 * Both areaId and keyword go to the service as they were set, so either may be null when the
	 * request leaves it out.
	 */
	public String list() {
		seats = seatService.listSeats(areaId, keyword);
		return SUCCESS;
	}

	public String find() {
		seat = seatService.getSeat(seatId);
		return SUCCESS;
	}

	public String queryAreaSeat() {
		areaSeatVOs = seatService.listAreaSeats();
		return SUCCESS;
	}

	public String save() {
		// Every new seat starts with sortCode 100.
		seat.setSortCode(100);
		// The saved seat replaces the submitted one, so getSeat returns the service result.
		seat = seatService.saveSeat(seat);
		return SUCCESS;
	}

	public String update() {
		// Only name, code, area, seat kind and advised number are copied; other stored fields stay
		// unchanged.
		Seat tmpSeat = seatService.getSeat(seat.getId());
		tmpSeat.setName(seat.getName());
		tmpSeat.setCode(seat.getCode());
		tmpSeat.setAreaId(seat.getAreaId());
		tmpSeat.setSeatKind(seat.getSeatKind());
		tmpSeat.setAdviseNum(seat.getAdviseNum());

		seatService.updateSeat(tmpSeat);
		return SUCCESS;
	}

	public String remove() {
		seatService.deleteSeats(ids);
		return SUCCESS;
	}

	/**
	 * The ids are handed on in the order the request lists them, with no reordering here.
	 */
	public String sort() {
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

	public List<AreaSeatVO> getAreaSeatVOs() {
		return areaSeatVOs;
	}

	public void setAreaSeatVOs(List<AreaSeatVO> areaSeatVOs) {
		this.areaSeatVOs = areaSeatVOs;
	}

}
