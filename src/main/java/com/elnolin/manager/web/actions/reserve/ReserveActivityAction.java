/*
 * Struts2 action for reservation activities. Each action method passes request-bound fields to the
 * injected IReserveActivityService and returns SUCCESS, and the getters expose the results to the
 * view. The same fields serve as input and output: find reads reserveActivityId and fills the
 * activity, its time slots and its discounts, and save and update send those three fields back in
 * a single service call. setReserveActivityService must run before any action method, since each
 * one calls the service.
 */
package com.elnolin.manager.web.actions.reserve;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.reserve.bo.ReserveActivity;
import com.elnolin.eatery.reserve.bo.ReserveActivityDiscount;
import com.elnolin.eatery.reserve.bo.ReserveActivityTime;
import com.elnolin.manager.reserve.service.IReserveActivityService;

import java.util.List;

/**
 * 预订活动Action
 */
public class ReserveActivityAction extends ActionSupport {

	private static final long      serialVersionUID  = 6489343211949211286L;

	/**
	 * Set only by queryReserveSettings; it has a getter but no setter, so a request cannot bind
	 * it.
	 */
	private List<ReserveActivity>  reserveActivities;

	private ReserveActivity        reserveActivity;

	/**
	 * Request data for save and update, and output of find when the activity uses reserve times.
	 */
	private List<ReserveActivityTime> reserveActivityTimes;

	private List<ReserveActivityDiscount> reserveActivityDiscounts;

	/**
	 * Read only by removeReserveTime.
	 */
	private String[]               ids;

	/**
	 * Input key for find, used for the activity lookup and for loading its times and discounts.
	 */
	private String reserveActivityId;

	/**
	 * Null until the setter below runs; every action method dereferences it.
	 */
	private IReserveActivityService reserveActivityService;

	public void setReserveActivityService(IReserveActivityService reserveActivityService) {
		this.reserveActivityService = reserveActivityService;
	}

	/**
	 * Fills reserveActivities from the service without filtering it or checking for null.
	 */
	public String queryReserveSettings() {

		reserveActivities = reserveActivityService.listActivities();

		return SUCCESS;
	}

	public String find() {

		// When no activity is found, the times and discounts are not loaded and keep whatever they
		// held.
		reserveActivity = reserveActivityService.getActivity(reserveActivityId);
		if (reserveActivity != null) {

			// Time slots are loaded only when isReserveTime equals Base.TRUE. Otherwise
			// reserveActivityTimes is not set here.
			if (Base.TRUE.equals(reserveActivity.getIsReserveTime()))
				reserveActivityTimes = reserveActivityService.listActivityTimes(reserveActivityId);

			// Discounts are loaded for every favour mode except ONLY_MODE.
			if (!ReserveActivity.ONLY_MODE.equals(reserveActivity.getFavourMode()))
				reserveActivityDiscounts = reserveActivityService.listActivityDiscounts(reserveActivityId);
		}

		return SUCCESS;
	}

	/**
	 * Activity, times and discounts go to the service together; either list may be null if the
	 * request did not bind it.
	 */
	public String saveReserveActivity() {
		reserveActivityService.saveActivity(reserveActivity, reserveActivityTimes, reserveActivityDiscounts);
		return SUCCESS;
	}

	/**
	 * Takes the same three arguments as saveReserveActivity, so the two must bind the same request
	 * fields.
	 */
	public String updateReserveActivity() {
		reserveActivityService.updateActivity(reserveActivity, reserveActivityTimes, reserveActivityDiscounts);
		return SUCCESS;
	}

	public String startReserveActivity() {
		// Start and stop share changeActivityStatus and differ only in the status passed:
		// Base.TRUE here, Base.FALSE below.
		reserveActivityService.changeActivityStatus(reserveActivity, Base.TRUE);
		return SUCCESS;
	}

	public String stopReserveActivity() {
		reserveActivityService.changeActivityStatus(reserveActivity, Base.FALSE);
		return SUCCESS;
	}

	public String removeReserveTime() {
		// Despite this method's name, it calls deleteActivities with the bound ids.
		reserveActivityService.deleteActivities(ids);
		return SUCCESS;
	}

	public List<ReserveActivity> getReserveActivities() {
		return reserveActivities;
	}

	public ReserveActivity getReserveActivity() {
		return reserveActivity;
	}

	public void setReserveActivity(ReserveActivity reserveActivity) {
		this.reserveActivity = reserveActivity;
	}

	public List<ReserveActivityTime> getReserveActivityTimes() {
		return reserveActivityTimes;
	}

	public void setReserveActivityTimes(List<ReserveActivityTime> reserveActivityTimes) {
		this.reserveActivityTimes = reserveActivityTimes;
	}

	public List<ReserveActivityDiscount> getReserveActivityDiscounts() {
		return reserveActivityDiscounts;
	}

	public void setReserveActivityDiscounts(List<ReserveActivityDiscount> reserveActivityDiscounts) {
		this.reserveActivityDiscounts = reserveActivityDiscounts;
	}

	public String[] getIds() {
		return ids;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public String getReserveActivityId() {
		return reserveActivityId;
	}

	public void setReserveActivityId(String reserveActivityId) {
		this.reserveActivityId = reserveActivityId;
	}
}
