/*
 * Struts action for reservation seat rows. listSeat joins each seat to its reservation time slot
 * by reserveTimeId to show begin, end and combined times. The other methods save, update and
 * delete seats from JSON or id input via IReserveSeatService. batchRemove deletes and then reruns
 * listSeat, so the response holds the refreshed list.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.reserve.bo.ReserveSeat;
import com.elnolin.eatery.reserve.vo.TimeReservationVO;
import com.elnolin.manager.reserve.service.IReserveSeatService;
import com.elnolin.manager.reserve.service.IReserveTimeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/** 
 * 列坐
 */
public class ReserveSeatAction extends ActionSupport {

	private static final long serialVersionUID = -332893105419352544L;

	private Gson gson = new Gson();

	@Autowired(required = true)
	private IReserveSeatService reserveSeatService;

	@Autowired(required = true)
	private IReserveTimeService reserveTimeService;

	// 列坐
	private List<ReserveSeat> reserveSeats;

	// 列坐获取str
	private String reserveSeatStr;

	// 批量删除数组
	private String idsStr;

	// 获取id
	private String id;

	/**
	 * 列坐
	 */
	public String listSeat() {
		// Time slots come from IReserveTimeService for the current entity, while the seats come
		// from the seat service. The loops below join the two.
		List<TimeReservationVO> timeReservationVOs = reserveTimeService.listTimeReservations(Platform.getEntityId());
		reserveSeats = reserveSeatService.listSeats();

		// Nested scan over slots and seats that compares ids without regard to case. A seat whose
		// reserveTimeId matches no slot keeps whatever btime and etime it already had.
		for (TimeReservationVO timeReservationVO : timeReservationVOs) {
			for (int i = 0; i < reserveSeats.size(); i++) {
				if (timeReservationVO.getId().equalsIgnoreCase(reserveSeats.get(i).getReserveTimeId())) {
					reserveSeats.get(i).setBtime(timeReservationVO.getBtime());
					reserveSeats.get(i).setEtime(timeReservationVO.getEtime());
				}
			}
		}
		// atime joins the two values with a tilde: a btime of 11:00 and an etime of 14:00 give
		// "11:00~14:00". A null value is concatenated as the text null.
		for (ReserveSeat reserveSeat : reserveSeats) {
			reserveSeat.setAtime(reserveSeat.getBtime() + "~" + reserveSeat.getEtime());
		}
		return SUCCESS;
	}

	public String save() {
		ReserveSeat reserveSeat = gson.fromJson(reserveSeatStr, ReserveSeat.class);
		// Each new seat is given sort code 99 before saving, replacing any value from the JSON.
		reserveSeat.setSortCode(99);
		reserveSeatService.saveSeat(reserveSeat);
		return SUCCESS;
	}

	public String update() {
		ReserveSeat reserveSeat = gson.fromJson(reserveSeatStr, ReserveSeat.class);
		// orign_Id identifies the stored seat and is copied into id so the update targets it.
		reserveSeat.setId(reserveSeat.getOrign_Id());
		reserveSeatService.updateSeat(reserveSeat);
		return SUCCESS;
	}

	public String remove() {
		String[] ids = new String[] { id };
		reserveSeatService.deleteSeats(ids);
		return SUCCESS;
	}

	/**
	 * 批量删除列坐
	 */
	public String batchRemove() {
		String[] ids = gson.fromJson(idsStr, String[].class);
		reserveSeatService.deleteSeats(ids);
		return listSeat();
	}

	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public List<ReserveSeat> getReserveSeats() {
		return reserveSeats;
	}

	public void setReserveSeatStr(String reserveSeatStr) {
		this.reserveSeatStr = reserveSeatStr;
	}

	public void setId(String id) {
		this.id = id;
	}

}
