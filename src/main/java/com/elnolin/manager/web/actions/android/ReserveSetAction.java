/*
 * Gathers and edits reservation settings. gainReserveSet gathers the settings, the type 1 reserve
 * times, all seats with times bound from those, all bands with formatted dates, and the specials.
 * getOutSaleSet gathers the settings, the type 2 times and the senders. The remaining methods save
 * or update settings and create, update, list or delete reserve times, using the JSON or ids set
 * on the action. bindSeatTimes and formatBandDates write the reserveSeats and reserveBands fields
 * directly, and those fields are read through the getters afterwards.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.reserve.bo.ReserveBand;
import com.elnolin.eatery.reserve.bo.ReserveSeat;
import com.elnolin.eatery.reserve.bo.ReserveTime;
import com.elnolin.eatery.reserve.bo.Special;
import com.elnolin.eatery.security.bo.Sender;
import com.elnolin.eatery.system.bo.ReserveSet;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.manager.reserve.service.IReserveBandService;
import com.elnolin.manager.reserve.service.IReserveSeatService;
import com.elnolin.manager.reserve.service.IReserveSettingService;
import com.elnolin.manager.reserve.service.IReserveTimeService;
import com.elnolin.manager.reserve.service.ISenderService;
import com.elnolin.manager.reserve.service.ISpecialService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class ReserveSetAction extends ActionSupport {

	private static final long serialVersionUID = 3842628973194713561L;

	private Gson gson = new Gson();

	@Autowired(required = true)
	private ISenderService senderService;

	@Autowired(required = true)
	private IReserveSettingService reserveSettingService;

	@Autowired(required = true)
	private IReserveTimeService reserveTimeService;

	@Autowired(required = true)
	private IReserveSeatService reserveSeatService;

	@Autowired(required = true)
	private IReserveBandService reserveBandService;

	@Autowired(required = true)
	private ISpecialService specialService;

	private ReserveSet reserveSet;

	private String reserveSetStr;

	private List<ReserveTime> reserveTimes;

	private List<ReserveTime> reserveTimes2;

	private List<ReserveBand> reserveBands;

	private List<ReserveSeat> reserveSeats;

	private List<Sender> senders;

	private List<Special> specials;

	private String reserveTimeStr;

	private Short kind;

	private String idsStr;

	public String updateOutSaleSet() {
		// Parses reserveSetStr and passes it to saveReserveSet, while updateReserveSet below
		// passes the same kind of input to updateReserveSet. The local variable shadows the field,
		// so this method leaves the reserveSet field as it was.
		ReserveSet reserveSet = gson.fromJson(this.reserveSetStr,
				ReserveSet.class);
		this.reserveSettingService.saveReserveSet(reserveSet);
		return SUCCESS;
	}

	public String updateReserveSet() {
		ReserveSet reserveSet = this.gson.fromJson(this.reserveSetStr,
				ReserveSet.class);
		this.reserveSettingService.updateReserveSet(reserveSet);
		return SUCCESS;
	}

	public String gainReserveSet() {
		this.reserveSet = this.reserveSettingService.getReserveSet();
		// Type 1 times are the ones bound to seats here, while getOutSaleSet asks for type 2.
		this.reserveTimes2 = this.reserveSettingService.listTimesByType(Short
				.valueOf((short) 1));
		// bindSeatTimes must run after reserveTimes2 is loaded, because it matches seats against
		// that list.
		bindSeatTimes(this.reserveTimes2);
		formatBandDates();
		this.specials = this.specialService.listSpecials();
		return SUCCESS;
	}

	public String getOutSaleSet() {
		this.reserveSet = this.reserveSettingService.getReserveSet();
		this.reserveTimes = this.reserveSettingService.listTimesByType(Short
				.valueOf((short) 2));
		this.senders = this.senderService.getSenderList();
		return SUCCESS;
	}

	public String listTime() {
		// kind comes from the request and is passed unchanged, so a missing kind gives
		// listTimesByType a null.
		this.reserveTimes2 = this.reserveSettingService.listTimesByType(kind);
		return SUCCESS;
	}

	public String saveTime() {
		ReserveTime reserveTime = gson.fromJson(this.reserveTimeStr,
				ReserveTime.class);
		this.reserveTimeService.saveTime(reserveTime);
		return SUCCESS;
	}

	public String updateTime() {
		ReserveTime reserveTime = gson.fromJson(this.reserveTimeStr,
				ReserveTime.class);
		this.reserveTimeService.updateTime(reserveTime);
		return SUCCESS;
	}

	public String removeTime() {
		// idsStr is a JSON string array of reserve time ids.
		String[] ids = this.gson.fromJson(this.idsStr,
				String[].class);
		this.reserveTimeService.deleteTimes(ids);
		return SUCCESS;
	}

	/**
	 * Reloads all seats into the reserveSeats field. Each seat whose reserveTimeId matches a time
	 * id, ignoring case, gets that time's begin and end through getTime. Atime is then built from
	 * Btime, '~' and Etime for every seat.
	 */
	private void bindSeatTimes(List<ReserveTime> reserveTimes2) {
		this.reserveSeats = this.reserveSeatService.listSeats();
		for (ReserveTime tz : reserveTimes2) {
			for (int i = 0; i < this.reserveSeats.size(); i++) {
				if (tz.getId().equalsIgnoreCase(
						reserveSeats.get(i).getReserveTimeId())) {
					reserveSeats.get(i).setBtime(
							tz.getTime(tz.getBeginTime()));
					reserveSeats.get(i).setEtime(tz.getTime(tz.getEndTime()));
				}
			}
		}
		for (ReserveSeat re : this.reserveSeats) {
			re.setAtime(re.getBtime() + '~' + re.getEtime());
		}
	}

	/**
	 * Reloads all bands into reserveBands and fills Sdate and Edate as yyyy-MM-dd strings, or null
	 * when the date is absent.
	 */
	private void formatBandDates() {
		this.reserveBands = this.reserveBandService.listBands();
		for (int i = 0; i < this.reserveBands.size(); i++) {
			if (this.reserveBands.get(i).getStartDate() == null) {
				reserveBands.get(i).setSdate(null);
			} else {
				reserveBands.get(i).setSdate(
						DateUtils.format(reserveBands.get(i).getStartDate(),
								"yyyy-MM-dd"));
			}
		}
		// The second pass handles end dates on their own, so a band can have a start date and no
		// end date, or the reverse.
		for (int i = 0; i < reserveBands.size(); i++) {
			if (reserveBands.get(i).getEndDate() == null) {
				reserveBands.get(i).setEdate(null);
			} else {
				reserveBands.get(i).setEdate(
						DateUtils.format(reserveBands.get(i).getEndDate(),
								"yyyy-MM-dd"));
			}
		}
	}

	public ReserveSet getReserveSet() {
		return this.reserveSet;
	}

	public void setReserveSetStr(String c) {
		this.reserveSetStr = c;
	}

	public List<ReserveTime> getReserveTimes() {
		return this.reserveTimes;
	}

	public void setReserveTimes(List<ReserveTime> d) {
		this.reserveTimes = d;
	}

	public void setReserveTimeStr(String j) {
		this.reserveTimeStr = j;
	}

	public void setIdsStr(String l) {
		this.idsStr = l;
	}

	public List<ReserveBand> getReserveBands() {
		return this.reserveBands;
	}

	public List<ReserveSeat> getReserveSeats() {
		return this.reserveSeats;
	}

	public List<Special> getSpecials() {
		return this.specials;
	}

	public void setKind(Short k) {
		this.kind = k;
	}

	public List<ReserveTime> getReserveTimes2() {
		return this.reserveTimes2;
	}

	public List<Sender> getSenders() {
		return this.senders;
	}
}
