/*
 * Struts action for reservation time bands. listBand loads all bands and adds yyyy-MM-dd text
 * copies of their start and end dates. saveBand, updateBand, removeBand and batchRemoveBand pass
 * JSON or id input to IReserveBandService. batchRemoveBand finishes by calling listBand, so its
 * reply carries the remaining bands.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.reserve.bo.ReserveBand;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.manager.reserve.service.IReserveBandService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/** 
 * 时段变化
 */
public class ReserveBandAction extends ActionSupport {

	private static final long serialVersionUID = -1666812919971850572L;

	private Gson gson = new Gson();

	@Autowired(required = true)
	private IReserveBandService reserveBandService;

	private List<ReserveBand> reserveBands;

	private String reserveBandStr;

	private String idsStr;
	// 获取id
	private String id;

	/**
	 * 时段变化
	 */
	public String listBand() {
		reserveBands = reserveBandService.listBands();
		// sdate and edate are string forms of the dates for the view: four-digit year, two-digit
		// month and two-digit day joined by hyphens. A null source date gives a null string.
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
		return SUCCESS;
	}

	public String saveBand() {
		ReserveBand reserveBand = gson.fromJson(reserveBandStr, ReserveBand.class);
		reserveBandService.saveBand(reserveBand);
		return SUCCESS;
	}

	public String updateBand() {
		ReserveBand reserveBand = gson.fromJson(reserveBandStr, ReserveBand.class);
		// orign_Id in the JSON names the record to update and is copied into id before the service
		// call.
		reserveBand.setId(reserveBand.getOrign_Id());
		reserveBandService.updateBand(reserveBand);
		return SUCCESS;
	}

	public String removeBand() {
		String[] ids = new String[] { id };
		reserveBandService.deleteBands(ids);
		return SUCCESS;
	}

	/**
	 * 批量删除时段
	 */
	public String batchRemoveBand() {
		// idsStr is a JSON string array such as ["a","b"].
		String[] ids = gson.fromJson(idsStr, String[].class);
		reserveBandService.deleteBands(ids);
		return listBand();
	}

	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public List<ReserveBand> getReserveBands() {
		return reserveBands;
	}

	public void setReserveBandStr(String reserveBandStr) {
		this.reserveBandStr = reserveBandStr;
	}

	public void setId(String id) {
		this.id = id;
	}

}
