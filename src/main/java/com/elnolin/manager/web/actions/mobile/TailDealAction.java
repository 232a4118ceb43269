/*
 * Exposes tail deal records to web requests: the framework fills the fields through the setters,
 * then calls an action method, which hands the data to the injected service and returns SUCCESS.
 * Listing and saving both use the current entity id from Platform.
 */
package com.elnolin.manager.web.actions.mobile;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.pay.bo.TailDeal;
import com.elnolin.manager.service.ITailDealService;

import java.util.List;

public class TailDealAction extends ActionSupport {

	private static final long serialVersionUID = -8941925929135747749L;

	private ITailDealService tailDealService;

	private List<TailDeal> tailDeals;

	private TailDeal tailDeal;

	private String id;

	private String[] ids;

	private Integer[] lastvers;

	public String list() {
		// Only deals for the current entity are loaded.
		tailDeals = tailDealService.findTailDeals(Platform.getEntityId());
		return SUCCESS;
	}

	public String save() {
		// The entity id is set from Platform before saving, which replaces any value the request
		// supplied.
		tailDeal.setEntityId(Platform.getEntityId());
		tailDealService.saveTailDeal(tailDeal);
		return SUCCESS;
	}

	public String update() {
		tailDealService.updateTailDeal(tailDeal);
		return SUCCESS;
	}

	public String batchUpdate() {
		// A null or empty list does nothing; otherwise each deal is updated one at a time, in list
		// order.
		if (tailDeals != null && tailDeals.size() > 0) {
			for (int i = 0; i < tailDeals.size(); i++) {
				tailDealService.updateTailDeal(tailDeals.get(i));
			}
		}
		return SUCCESS;
	}

	public String remove() {
		// The ids and lastvers arrays are passed to the service unchanged.
		tailDealService.deleteTailDealsWithVersions(ids, lastvers);
		return SUCCESS;
	}

	public List<TailDeal> getTailDeals() {
		return tailDeals;
	}

	public void setTailDeals(List<TailDeal> tailDeals) {
		this.tailDeals = tailDeals;
	}

	public TailDeal getTailDeal() {
		return tailDeal;
	}

	public void setTailDeal(TailDeal tailDeal) {
		this.tailDeal = tailDeal;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String[] getIds() {
		return ids;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public Integer[] getLastvers() {
		return lastvers;
	}

	public void setLastvers(Integer[] lastvers) {
		this.lastvers = lastvers;
	}

	public void setTailDealService(ITailDealService tailDealService) {
		this.tailDealService = tailDealService;
	}

}
