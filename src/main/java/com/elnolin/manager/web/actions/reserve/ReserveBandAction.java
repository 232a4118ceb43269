/*
 * Admin action for reservation bands. list loads every band and fills start and end date strings
 * for display. save, update and remove pass the bound band, or the ids and lastvers arrays, to
 * IReserveBandService and return SUCCESS.
 */
package com.elnolin.manager.web.actions.reserve;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.reserve.bo.ReserveBand;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.manager.reserve.service.IReserveBandService;

import java.util.List;

public class ReserveBandAction extends ActionSupport {

	private static final long     serialVersionUID  = -6211859542665726478L;
	private IReserveBandService   reserveBandService;
	private List<ReserveBand>     reserveBands;
	private ReserveBand           reserveBand;
	/**
	 * ids and lastvers are sent together to deleteBands by remove().
	 */
	private String[]          ids;
	private Integer[]                lastvers;
	
	public void setReserveBandService(IReserveBandService reserveBandService) {
		this.reserveBandService = reserveBandService;
	}

	public String list() {
		// The loops below expect a non-null list.
		reserveBands = reserveBandService.listBands();
		//日期格式化
		for (int i = 0; i < reserveBands.size(); i++) {
			if(reserveBands.get(i).getStartDate() == null){
				reserveBands.get(i).setSdate(null);
			}else{
				reserveBands.get(i).setSdate(DateUtils.format(reserveBands.get(i).getStartDate(), "yyyy-MM-dd"));
			}
		}
		// Second pass over the same list does the same for the end date, so a band can have one
		// date string set and the other null.
		for (int i = 0; i < reserveBands.size(); i++) {
			if(reserveBands.get(i).getEndDate() == null){
				reserveBands.get(i).setEdate(null);
			}else{
				reserveBands.get(i).setEdate(DateUtils.format(reserveBands.get(i).getEndDate(), "yyyy-MM-dd"));
			}
		}
		return SUCCESS;

	}

	public String save() {
		
		// The bound band is saved as received, with no checks here.
		reserveBandService.saveBand(reserveBand);
		return SUCCESS;
	}

	public String update() {
		reserveBandService.updateBand(reserveBand);
		return SUCCESS;
	}

	public String remove() {
		// Both arrays go to the service unchanged; lengths are not compared here.
		reserveBandService.deleteBands(ids, lastvers);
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

	public List<ReserveBand> getReserveBands() {
		return reserveBands;
	}

	public void setReserveBands(List<ReserveBand> reserveBands) {
		this.reserveBands = reserveBands;
	}

	public ReserveBand getReserveBand() {
		return reserveBand;
	}

	public void setReserveBand(ReserveBand reserveBand) {
		this.reserveBand = reserveBand;
	}

}
