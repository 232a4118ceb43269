/*
 * Lists and edits reservation seats. listSeat loads the entity's time reservations and all seats,
 * copies each matching reservation's begin and end times onto its seats, and then fills each
 * seat's Atime from those two values. save, update and remove pass JSON from the request to the
 * seat service.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.reserve.bo.ReserveSeat;
import com.elnolin.eatery.reserve.vo.TimeReservationVO;
import com.elnolin.manager.reserve.service.IReserveSeatService;
import com.elnolin.manager.reserve.service.IReserveTimeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class ReserveSeatAction extends ActionSupport {

	private static final long serialVersionUID = -332893105419352544L;

	private Gson gson = new Gson();

	@Autowired(required = true)
	private IReserveSeatService reserveSeatService;
	@Autowired(required = true)
	private IReserveTimeService reserveTimeService;

	private List<ReserveSeat> reserveSeats;
	private String reserveSeatStr;
	private String idsStr;

	public String listSeat() {
		// The raw list is cast element by element to TimeReservationVO in the loop below.
		List tzs = this.reserveTimeService.listTimeReservations(Platform
				.getEntityId());
		this.reserveSeats = this.reserveSeatService.listSeats();
		for (TimeReservationVO tz : (List<TimeReservationVO>) tzs) {
			// A seat matches when its reserveTimeId equals the reservation id ignoring case, so
			// every reservation is checked against every seat.
			for (int i = 0; i < this.reserveSeats.size(); i++) {
				if (tz.getId().equalsIgnoreCase(
						this.reserveSeats.get(i)
								.getReserveTimeId())) {
					this.reserveSeats.get(i).setBtime(tz
							.getBtime());
					this.reserveSeats.get(i).setEtime(tz
							.getEtime());
				}
			}
		}

		// Atime is built from Btime, '~' and Etime for every seat, including seats that matched no
		// reservation.
		for (ReserveSeat re : this.reserveSeats)
			re.setAtime(re.getBtime() + '~' + re.getEtime());
		return SUCCESS;
	}

	public String save() {
		ReserveSeat reserveSeat = gson.fromJson(this.reserveSeatStr,
				ReserveSeat.class);
		// New seats always get sort code 99 before they are saved, whatever the request held.
		reserveSeat.setSortCode(99);
		this.reserveSeatService.saveSeat(reserveSeat);
		return SUCCESS;
	}

	public String update() {
		ReserveSeat reserveSeat = gson.fromJson(this.reserveSeatStr,
				ReserveSeat.class);
		this.reserveSeatService.updateSeat(reserveSeat);
		return SUCCESS;
	}

	public String remove() {
		String[] ids = this.gson.fromJson(this.idsStr,
				String[].class);
		// idsStr is a JSON string array of seat ids.
		this.reserveSeatService.deleteSeats(ids);
		return SUCCESS;
	}

	public void setIdsStr(String d) {
		this.idsStr = d;
	}

	public List<ReserveSeat> getReserveSeats() {
		return reserveSeats;
	}

	public void setReserveSeatStr(String c) {
		this.reserveSeatStr = c;
	}
}
