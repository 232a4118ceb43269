/*
 * Manages the tail deal records of the current entity through the service. list() loads them,
 * save() stamps the entity id on the bound record and creates it, update() saves changes, and
 * remove() deletes records by id with version numbers.
 */
package com.elnolin.manager.web.actions.setting;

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

	/**
	 * Passed together with ids to deleteTailDealsWithVersions in remove().
	 */
	private Integer[] lastvers;

	public String list() {
		this.tailDeals = tailDealService.findTailDeals(Platform.getEntityId());
		return SUCCESS;
	}

	public String save() {
		// tailDeal must be bound from the request. Only save() sets the entity id, so update()
		// relies on the submitted record already carrying it.
		this.tailDeal.setEntityId(Platform.getEntityId());
		this.tailDealService.saveTailDeal(this.tailDeal);
		return SUCCESS;
	}

	public String update() {
		this.tailDealService.updateTailDeal(this.tailDeal);
		return SUCCESS;
	}

	public String remove() {
		this.tailDealService.deleteTailDealsWithVersions(ids, lastvers);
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
