/*
 * Admin action for reservation seats. list joins each seat to the time slots of the current entity
 * and builds its combined time text. save, update and remove pass the bound seat, or the ids and
 * lastvers arrays, to IReserveSeatService. Two services are used: time slots come from
 * IReserveTimeService and seats from IReserveSeatService.
 */
package com.elnolin.manager.web.actions.reserve;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.reserve.bo.ReserveSeat;
import com.elnolin.eatery.reserve.vo.TimeReservationVO;
import com.elnolin.manager.reserve.service.IReserveSeatService;
import com.elnolin.manager.reserve.service.IReserveTimeService;

import java.util.List;

/**
 * 预订座位操作
 */
public class ReserveSeatAction extends ActionSupport {

	private static final long     serialVersionUID  = -7407091901344038818L;
	private IReserveSeatService   reserveSeatService;
	private IReserveTimeService reserveTimeService;
	private List<ReserveSeat>     reserveSeats;
	/**
	 * Filled by list() and kept for the page, as well as being used for the join.
	 */
	private List<TimeReservationVO> timeReservationVOs;
	private ReserveSeat           reserveSeat;
	private String[]          ids;
	private Integer[]                lastvers;

	public void setReserveSeatService(IReserveSeatService reserveSeatService) {
		this.reserveSeatService = reserveSeatService;
	}

	public void setReserveTimeService(IReserveTimeService reserveTimeService) {
		this.reserveTimeService = reserveTimeService;
	}

	public String list() {

		// Time slots are limited to the current entity through Platform.getEntityId(); listSeats()
		// takes no such argument.
		timeReservationVOs = reserveTimeService.listTimeReservations(Platform.getEntityId());
		reserveSeats = reserveSeatService.listSeats();

		for (TimeReservationVO vo : timeReservationVOs) {
			// Nested scan, slots times seats. A seat takes begin and end times from each slot
			// whose id matches its reserveTimeId, ignoring case, so if two slots share an id the
			// later one wins.
			for (int i = 0; i < reserveSeats.size(); i++) {
				if (vo.getId().equalsIgnoreCase(reserveSeats.get(i).getReserveTimeId())) {
					reserveSeats.get(i).setBtime(vo.getBtime());
					reserveSeats.get(i).setEtime(vo.getEtime());
				}

			}
		}
		// Runs after the join. A seat that matched no slot builds its text from the begin and end
		// values it already had.
		for (ReserveSeat seat : reserveSeats) {
			// The combined text is begin, a '~' character, then end.
			seat.setAtime(seat.getBtime() + '~' + seat.getEtime());
		}
		return SUCCESS;
	}

	public String save() {
		reserveSeatService.saveSeat(reserveSeat);
		return SUCCESS;
	}

	public String update() {
		reserveSeatService.updateSeat(reserveSeat);
		return SUCCESS;
	}

	public String remove() {
		// ids and lastvers are passed unchanged; the service decides how they pair up.
		reserveSeatService.deleteSeats(ids, lastvers);
		return SUCCESS;
	}

	/**
	 * @return the ids
	 */
	public String[] getIds() {
		return ids;
	}

	/**
	 * @param ids
	 *            the ids to set
	 */
	public void setIds(String[] ids) {
		this.ids = ids;
	}

	/**
	 * @return the lastvers
	 */
	public Integer[] getLastvers() {
		return lastvers;
	}

	/**
	 * @param lastvers
	 *            the lastvers to set
	 */
	public void setLastvers(Integer[] lastvers) {
		this.lastvers = lastvers;
	}

	public List<ReserveSeat> getReserveSeats() {
		return reserveSeats;
	}

	public void setReserveSeats(List<ReserveSeat> reserveSeats) {
		this.reserveSeats = reserveSeats;
	}

	public ReserveSeat getReserveSeat() {
		return reserveSeat;
	}

	public void setReserveSeat(ReserveSeat reserveSeat) {
		this.reserveSeat = reserveSeat;
	}

	public List<TimeReservationVO> getTimeReservationVOs() {
		return timeReservationVOs;
	}

	public void setTimeReservationVOs(List<TimeReservationVO> timeReservationVOs) {
		this.timeReservationVOs = timeReservationVOs;
	}

}
