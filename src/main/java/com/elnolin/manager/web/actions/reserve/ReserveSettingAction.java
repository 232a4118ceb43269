/*
 * Backs one settings screen for reservations. queryReserveSettings loads the advance-reservation
 * number, bands, times and time-seat links in a single request. Each other method makes one
 * IReserveSettingService call with a bound object, a list or removeIds. Saving a time or a band
 * first goes through the service's in-use check and throws BizException when that check returns
 * false.
 */
package com.elnolin.manager.web.actions.reserve;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.reserve.bo.ReserveBand;
import com.elnolin.eatery.reserve.bo.ReserveTime;
import com.elnolin.eatery.reserve.bo.ReserveTimeSeat;
import com.elnolin.manager.reserve.service.IReserveSettingService;

import java.util.List;

/**
 * 预订基础资料设置操作
 */
public class ReserveSettingAction extends ActionSupport {

	private static final long   serialVersionUID = -9095492132680003720L;

	/**
	 * Read from getReserveNum() and written back by savePreDate() through updateReserveCount().
	 */
	private Integer             preDate;

	private List<ReserveTime>   reserveTimes;

	private List<ReserveBand>   reserveBands;

	/**
	 * Holds ReserveTimeSeat items from listTimeSeats(); it has no setter, so only
	 * queryReserveSettings fills it.
	 */
	private List<ReserveTimeSeat> reserveSeats;

	private ReserveBand         reserveBand;

	private ReserveTime         reserveTime;

	private ReserveTimeSeat       reserveTimeSeat;

	/**
	 * Shared by removeReserveTime, removeReserveBand and removeReserveTimeSeat, and passed to each
	 * one unchanged.
	 */
	private String[]            removeIds;

	private IReserveSettingService reserveSettingService;

	public Integer getPreDate() {
		return preDate;
	}

	public void setPreDate(Integer preDate) {
		this.preDate = preDate;
	}

	public ReserveBand getReserveBand() {
		return reserveBand;
	}

	public void setReserveBand(ReserveBand reserveBand) {
		this.reserveBand = reserveBand;
	}

	public ReserveTime getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(ReserveTime reserveTime) {
		this.reserveTime = reserveTime;
	}

	public ReserveTimeSeat getReserveTimeSeat() {
		return reserveTimeSeat;
	}

	public void setReserveTimeSeat(ReserveTimeSeat reserveTimeSeat) {
		this.reserveTimeSeat = reserveTimeSeat;
	}

	public void setReserveTimes(List<ReserveTime> reserveTimes) {
		this.reserveTimes = reserveTimes;
	}

	public void setReserveBands(List<ReserveBand> reserveBands) {
		this.reserveBands = reserveBands;
	}

	public String[] getRemoveIds() {
		return removeIds;
	}

	public void setRemoveIds(String[] removeIds) {
		this.removeIds = removeIds;
	}

	public List<ReserveTime> getReserveTimes() {
		return reserveTimes;
	}

	public List<ReserveBand> getReserveBands() {
		return reserveBands;
	}

	public List<ReserveTimeSeat> getReserveSeats() {
		return reserveSeats;
	}

	public void setReserveSettingService(IReserveSettingService reserveSettingService) {
		this.reserveSettingService = reserveSettingService;
	}

	public String queryReserveSettings() {
		preDate = reserveSettingService.getReserveNum();

		reserveBands = reserveSettingService.listBands();

		reserveTimes = reserveSettingService.listTimes();

		reserveSeats = reserveSettingService.listTimeSeats();

		return SUCCESS;
	}

	public String savePreDate() {
		// A null preDate skips the update, but SUCCESS is still returned.
		if (preDate != null)
			reserveSettingService.updateReserveCount(preDate);
		return SUCCESS;
	}

	public String saveReserveTime() {
		// The time is saved only when isTimeInUse returns true; otherwise nothing is saved and
		// BizException is thrown with key MULTI_000438.
		if(reserveSettingService.isTimeInUse(reserveTime)){
			reserveSettingService.saveTime(reserveTime);
		}else {
			throw new BizException("MULTI_000438");
		}
		return SUCCESS;
	}

	public String updateReserveTime() {
		reserveSettingService.updateTime(reserveTime);
		return SUCCESS;
	}

	public String batchUpdateReserveTime() {
		// A null list does nothing. Otherwise each element is updated by its own service call, in
		// list order.
		if (reserveTimes != null){
			for (int i = 0; i < reserveTimes.size(); i++) {
				reserveSettingService.updateTime(reserveTimes.get(i));
			}
		}
		return SUCCESS;
	}

	public String removeReserveTime() {
		reserveSettingService.deleteTimes(removeIds);
		return SUCCESS;
	}

	public String saveReserveBand() {
		// Same gate as for times: saved only when isBandInUse returns true, otherwise BizException
		// with key MULTI_000307.
		if(reserveSettingService.isBandInUse(reserveBand)){
			reserveSettingService.saveBand(reserveBand);
		}else{
			throw new BizException("MULTI_000307");
		}
		
		return SUCCESS;
	}

	public String updateReserveBand() {
		reserveSettingService.updateBand(reserveBand);
		return SUCCESS;
	}

	public String batchUpdateReserveBand() {
		// A null list does nothing; each band is updated by its own call.
		if (reserveBands != null){
			for (int i = 0; i < reserveBands.size(); i++) {
				reserveSettingService.updateBand(reserveBands.get(i));
			}
		}
		return SUCCESS;
	}

	public String removeReserveBand() {
		reserveSettingService.deleteBands(removeIds);
		return SUCCESS;
	}

	public String saveReserveTimeSeat() {
		// Time-seat links are saved with no in-use check, unlike times and bands.
		reserveSettingService.saveTimeSeat(reserveTimeSeat);
		return SUCCESS;
	}

	public String updateReserveTimeSeat() {
		reserveSettingService.updateTimeSeat(reserveTimeSeat);
		return SUCCESS;
	}

	public String removeReserveTimeSeat() {
		// Uses the same removeIds field as the other two remove methods.
		reserveSettingService.deleteTimeSeats(removeIds);
		return SUCCESS;
	}
}
