/*
 * Serves reserve bands to a client as an xwork2 action: the framework fills reserveBandStr or
 * idsStr through the setters, then runs one action method. saveBand, updateBand and removeBand
 * parse that text with the shared Gson and pass the result to the band service. listBand loads
 * every band, adds date text, and leaves the list for getReserveBands to expose.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.reserve.bo.ReserveBand;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.manager.reserve.service.IReserveBandService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Action for reserve bands.
 */
public class ReserveBandAction extends ActionSupport {

	private static final long serialVersionUID = -1666812919971850572L;

	private Gson gson = new Gson();

	@Autowired(required = true)
	private IReserveBandService reserveBandService;

	/**
	 * Stays null until listBand runs, so getReserveBands returns null after the other actions.
	 */
	private List<ReserveBand> reserveBands;
	private String reserveBandStr;
	private String idsStr;

	/**
	 * Fills sdate and edate with yyyy-MM-dd text for the client. A null date leaves its text null.
	 * listBands() must return a non-null list. ReserveSetAction.formatBandDates repeats this
	 * formatting, so keep the two in step.
	 */
	public String listBand() {
		this.reserveBands = this.reserveBandService.listBands();
		for (int i = 0; i < this.reserveBands.size(); i++) {
			if (this.reserveBands.get(i).getStartDate() == null)
				this.reserveBands.get(i).setSdate(null);
			else {
				this.reserveBands.get(i)
						.setSdate(DateUtils.format(
								this.reserveBands.get(i)
										.getStartDate(), "yyyy-MM-dd"));
			}
		}
		for (int i = 0; i < this.reserveBands.size(); i++) {
			if (this.reserveBands.get(i).getEndDate() == null)
				this.reserveBands.get(i).setEdate(null);
			else {
				this.reserveBands.get(i).setEdate(DateUtils
						.format(this.reserveBands.get(i)
								.getEndDate(), "yyyy-MM-dd"));
			}
		}

		return SUCCESS;
	}

	public String saveBand() {
		// reserveBandStr must hold one JSON object whose fields map onto ReserveBand; saveBand and
		// updateBand parse it the same way and differ only in the service call.
		ReserveBand reserveBand = gson.fromJson(this.reserveBandStr,
				ReserveBand.class);
		this.reserveBandService.saveBand(reserveBand);
		return SUCCESS;
	}

	public String updateBand() {
		ReserveBand reserveBand = gson.fromJson(this.reserveBandStr,
				ReserveBand.class);
		this.reserveBandService.updateBand(reserveBand);
		return SUCCESS;
	}

	public String removeBand() {
		// idsStr is a JSON string array, e.g. ["a","b"] gives two ids passed together to
		// deleteBands.
		String[] ids = this.gson.fromJson(this.idsStr,
				String[].class);
		this.reserveBandService.deleteBands(ids);
		return SUCCESS;
	}

	public void setIdsStr(String d) {
		this.idsStr = d;
	}

	public List<ReserveBand> getReserveBands() {
		return reserveBands;
	}

	public void setReserveBandStr(String c) {
		this.reserveBandStr = c;
	}
}
