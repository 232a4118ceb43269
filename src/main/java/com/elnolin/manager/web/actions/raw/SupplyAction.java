/*
 * Manages suppliers. list and listInPaper load all suppliers for the view, while save, update,
 * sort and remove pass the bound supply or id array to ISupplyService. Every action returns
 * SUCCESS.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.manager.raw.service.ISupplyService;
import com.elnolin.raw.bo.Supply;

import java.util.List;

/**
 * 供应商管理
 * 
 */
public class SupplyAction extends ActionSupport
{
	private static final long	serialVersionUID	= 1L;
	private ISupplyService		supplyService;
	private List<Supply>		supplys;
	private Supply				supply;
	private String[]			ids;
	
	public String list()
	{
		supplys = supplyService.getSupplys();
		return SUCCESS;
	}
	
	public String listInPaper()
	{
		supplys = supplyService.getSupplys();
		// An extra first choice tagged with the current platform entity id; this method adds it
		// only to the returned list and does not save it.
		Supply sp = new Supply();
		sp.setEntityId(Platform.getEntityId());
		sp.setName("MULTI_000279");
		supplys.add(0, sp);
		return SUCCESS;
	}
	
	/**
	 * sort() passes the ids to sortSupplies, while remove() passes them to removeSupplies.
	 */
	public String sort()
	{
		supplyService.sortSupplies(ids);
		return SUCCESS;
	}
	
	public String save()
	{
		supplyService.saveSupply(supply);
		return SUCCESS;
	}
	
	public String update()
	{
		// Loads the stored supplier by the submitted id and copies only name, relation, phone,
		// address and zip onto it. Any other field of the stored record keeps its value when
		// updateSupply runs.
		Supply so = supplyService.findSupply(supply.getId());
		so.setName(supply.getName());
		so.setRelation(supply.getRelation());
		so.setPhone(supply.getPhone());
		so.setAddress(supply.getAddress());
		so.setZip(supply.getZip());
		supplyService.updateSupply(so);
		return SUCCESS;
	}
	
	public String remove()
	{
		supplyService.removeSupplies(ids);
		return SUCCESS;
	}
	
	public Supply getSupply()
	{
		return supply;
	}
	
	public void setSupply(Supply supply)
	{
		this.supply = supply;
	}
	
	public void setIds(String[] ids)
	{
		this.ids = ids;
	}
	
	public List<Supply> getSupplys()
	{
		return supplys;
	}
	
	public void setSupplyService(ISupplyService supplyService)
	{
		this.supplyService = supplyService;
	}
	
}
