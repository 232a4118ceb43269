/*
 * Struts action behind the online reservation settings screens. gainReserveSet assembles the
 * dashboard view: the settings, type 1 time slots, every seat with times from its matching slot,
 * all bands with formatted dates, and special dates. getOutSaleSet assembles the front-desk view
 * from the settings, type 2 time slots and the SMS senders. The remaining methods save or update
 * the settings from JSON and list, save, update or delete time slots. Results sit in fields the
 * view reads, with kindReserveTimes exposed through getReserveTimes2.
 */
package com.elnolin.manager.web.actions.ios;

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

/** 
 * 网络订位设置类
 */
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

	// 预订设置
	private ReserveSet reserveSet;

	// 前台点预订Str
	private String reserveSetStr;

	// 时段设定（转入转出）
	private List<ReserveTime> reserveTimes;

	// 品类预订时段
	private List<ReserveTime> kindReserveTimes;

	// 时段变化
	private List<ReserveBand> reserveBands;

	// 列坐
	private List<ReserveSeat> reserveSeats;

	// 来电短信
	private List<Sender> senders;
	// 特殊日期
	private List<Special> specials;

	// 时间段条件
	private String reserveTimeStr;

	// 时间段种类
	private Short kind;

	// 批量删除数组
	private String idsStr;

	// 获取id
	private String id;

	/**
	 * 终端-前台订位-修改方法
	 */
	public String updateOutSaleSet() {
		// The front-desk form goes through saveReserveSet, while the dashboard form in
		// updateReserveSet below uses the service's update method.
		ReserveSet reserveSet = gson.fromJson(reserveSetStr, ReserveSet.class);
		reserveSettingService.saveReserveSet(reserveSet);
		return SUCCESS;
	}

	/**
	 * 看板-品类预订-修改方法
	 */
	public String updateReserveSet() {
		ReserveSet reserveSet = gson.fromJson(reserveSetStr, ReserveSet.class);
		reserveSettingService.updateReserveSet(reserveSet);
		return SUCCESS;
	}

	/**
	 * 看板-品类预定方法
	 */
	public String gainReserveSet() {
		// kindReserveTimes must be loaded before applySeatTimes, which matches seats against
		// exactly those slots.
		reserveSet = reserveSettingService.getReserveSet();

		kindReserveTimes = reserveSettingService.listTimesByType(Short.valueOf((short) 1));

		// 找出对应的时间段-列坐
		applySeatTimes(kindReserveTimes);

		// 时段变化-时间处理
		fillBandDates();
		// 特殊日期
		specials = specialService.listSpecials();

		return SUCCESS;
	}

	/**
	 * 终端-前台订位方法
	 */
	public String getOutSaleSet() {
		// Slots are loaded with the fixed type 2 here, against type 1 in gainReserveSet, and are
		// exposed through getReserveTimes rather than getReserveTimes2.
		reserveSet = reserveSettingService.getReserveSet();
		reserveTimes = reserveSettingService.listTimesByType(Short.valueOf((short) 2));
		senders = senderService.getSenderList();
		return SUCCESS;
	}

	public String listTime() {
		// kind is the slot type handed to listTimesByType, like the fixed values 1 and 2 used
		// above. batchRemoveTime relies on it being set as well.
		kindReserveTimes = reserveSettingService.listTimesByType(kind);
		return SUCCESS;
	}

	public String saveTime() {
		ReserveTime reserveTime = gson.fromJson(reserveTimeStr, ReserveTime.class);
		reserveTimeService.saveTime(reserveTime);
		return SUCCESS;
	}

	public String updateTime() {
		ReserveTime reserveTime = gson.fromJson(reserveTimeStr, ReserveTime.class);
		// Copies orign_Id from the JSON into id so the service updates that existing slot.
		reserveTime.setId(reserveTime.getOrign_Id());
		reserveTimeService.updateTime(reserveTime);
		return SUCCESS;
	}

	public String removeTime() {
		String[] ids = new String[] { id };
		reserveTimeService.deleteTimes(ids);
		return SUCCESS;
	}

	public String batchRemoveTime() {
		// idsStr is a JSON string array. listTime then reloads the slots of the current kind as
		// the response.
		String[] ids = gson.fromJson(idsStr, String[].class);
		reserveTimeService.deleteTimes(ids);
		return listTime();
	}

	/**
	 * 找出对应的时间段-列坐
	 */
	private void applySeatTimes(List<ReserveTime> times) {

		// Loads all seats into the field. For each slot, it copies the begin and end times
		// (converted by ReserveTime.getTime) onto every seat whose reserveTimeId equals the slot
		// id, ignoring case. Seats with no match keep their own btime and etime.
		reserveSeats = reserveSeatService.listSeats();

		for (ReserveTime time : times) {
			for (int i = 0; i < reserveSeats.size(); i++) {
				if (time.getId().equalsIgnoreCase(reserveSeats.get(i).getReserveTimeId())) {
					reserveSeats.get(i).setBtime(time.getTime(time.getBeginTime()));
					reserveSeats.get(i).setEtime(time.getTime(time.getEndTime()));
				}
			}
		}

		// atime becomes begin~end: a begin of 11:00 and an end of 14:00 give "11:00~14:00". Null
		// parts appear as the text null.
		for (ReserveSeat reserveSeat : reserveSeats) {
			reserveSeat.setAtime(reserveSeat.getBtime() + "~" + reserveSeat.getEtime());
		}
	}

	/**
	 * 时段变化时间处理
	 */
	private void fillBandDates() {
		// Loads all bands into reserveBands and fills sdate and edate as yyyy-MM-dd text, null
		// where the source date is null. These are the same steps as ReserveBandAction.listBand.
		reserveBands = reserveBandService.listBands();

		for (int i = 0; i < reserveBands.size(); i++) {
			if (reserveBands.get(i).getStartDate() == null) {
				reserveBands.get(i).setSdate(null);
			} else {
				reserveBands.get(i).setSdate(DateUtils.format(reserveBands.get(i).getStartDate(),"yyyy-MM-dd"));
			}
		}
		for (int i = 0; i < reserveBands.size(); i++) {
			if (reserveBands.get(i).getEndDate() == null) {
				reserveBands.get(i).setEdate(null);
			} else {
				reserveBands.get(i).setEdate((DateUtils.format(reserveBands.get(i).getEndDate(),"yyyy-MM-dd")));
			}
		}
	}

	public ReserveSet getReserveSet() {
		return reserveSet;
	}

	public void setReserveSetStr(String reserveSetStr) {
		this.reserveSetStr = reserveSetStr;
	}

	public List<ReserveTime> getReserveTimes() {
		return reserveTimes;
	}

	public void setReserveTimes(List<ReserveTime> reserveTimes) {
		this.reserveTimes = reserveTimes;
	}

	public void setReserveTimeStr(String reserveTimeStr) {
		this.reserveTimeStr = reserveTimeStr;
	}

	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public List<ReserveBand> getReserveBands() {
		return reserveBands;
	}

	public List<ReserveSeat> getReserveSeats() {
		return reserveSeats;
	}

	public List<Special> getSpecials() {
		return specials;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	/**
	 * Exposes kindReserveTimes, filled by gainReserveSet and listTime, under the property name
	 * reserveTimes2.
	 */
	public List<ReserveTime> getReserveTimes2() {
		return kindReserveTimes;
	}

	public List<Sender> getSenders() {
		return senders;
	}

	public void setId(String id) {
		this.id = id;
	}

}
