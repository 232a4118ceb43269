/*
 * Struts-style action for managing warehouses: request parameters fill the fields through the
 * setters, each action method passes them to the Spring-injected warehouse or seat service, stores
 * any result in a field the view reads through a getter, and returns SUCCESS. Because the fields
 * carry state between binding and the action call, parameters such as warehouseId, ids or isPoint
 * must be bound before the matching method runs.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.manager.setting.service.ISeatService;
import com.elnolin.raw.bo.AreaWarehouse;
import com.elnolin.raw.bo.Warehouse;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 仓库管理
 * 
 */
public class WarehouseAction extends ActionSupport
{
	private static final long	serialVersionUID	= 1L;
	/**
	 * With required set to true, injection fails when no matching service bean exists, so the
	 * field is not silently left null.
	 */
	@Autowired(required = true)
	private IWarehouseService	warehouseService;
	@Autowired(required = true)
	private ISeatService		seatService;
	/**
	 * Bound from the request; listArea uses it as the warehouse key and listDetail as the parent
	 * key.
	 */
	private String				warehouseId;
	private List<Warehouse>		warehouses;
	private List<AreaWarehouse>	areaWarehouses;
	private Warehouse			warehouse;
	private List<Area>			areas;
	/**
	 * Sent along with the warehouse to both saveWarehouse and updateWarehouse; how its entries are
	 * read is left to the service.
	 */
	private String[]			warehouseDetails;
	/**
	 * Chooses between the whole tree and a filtered list in list().
	 */
	private Short				isPoint;
	/**
	 * Bound ids, passed unchanged in their received order to sortWarehouses or removeWarehouses.
	 */
	private String[]			ids;
	
	public void setIds(String[] ids)
	{
		this.ids = ids;
	}
	
	public Warehouse getWarehouse()
	{
		return warehouse;
	}
	
	public void setWarehouse(Warehouse warehouse)
	{
		this.warehouse = warehouse;
	}

	public List<Warehouse> getWarehouses()
	{
		return warehouses;
	}
	
	public String list()
	{
		// TYPE_ALL loads the whole tree; any other isPoint value loads only warehouses of that
		// type.
		if (isPoint == Warehouse.TYPE_ALL)
		{
			warehouses = warehouseService.listWarehouseTree();
		}
		else
		{
			warehouses = warehouseService.listWarehousesByType(isPoint);
		}
		return SUCCESS;
	}
	
	/**
	 * Areas plus the flat list of all warehouses, where listChild() returns the tree.
	 */
	public String listNonChild()
	{
		// Fills both areas and warehouses, and the view reads both lists.
		areas = seatService.listAreas();
		warehouses = warehouseService.listAllWarehouses();
		return SUCCESS;
	}
	
	public String listChild()
	{
		warehouses = warehouseService.listWarehouseTree();
		return SUCCESS;
	}
	
	public String listArea()
	{
		areaWarehouses = warehouseService.listAreaWarehouses(warehouseId);
		return SUCCESS;
	}
	
	public String listDetail()
	{
		// Only the children of the warehouse named by warehouseId are loaded.
		warehouses = warehouseService.listWarehousesByParent(warehouseId);
		return SUCCESS;
	}
	
	/**
	 * sort() passes the ids to sortWarehouses, while remove() passes them to removeWarehouses.
	 */
	public String sort()
	{
		warehouseService.sortWarehouses(ids);
		return SUCCESS;
	}
	
	public String save()
	{
		// A newly saved warehouse is never the default one.
		warehouse.setIsDefault(Base.FALSE);
		warehouseService.saveWarehouse(warehouse, warehouseDetails);
		return SUCCESS;
	}
	
	public String remove()
	{
		warehouseService.removeWarehouses(ids);
		return SUCCESS;
	}
	
	public String update()
	{
		// The submitted isDefault is passed on unchanged here, unlike save().
		warehouseService.updateWarehouse(warehouse, warehouseDetails);
		return SUCCESS;
	}
	
	public void setWarehouseId(String warehouseId)
	{
		this.warehouseId = warehouseId;
	}
	
	public List<AreaWarehouse> getAreaWarehouses()
	{
		return areaWarehouses;
	}
	
	public void setAreaWarehouses(List<AreaWarehouse> areaWarehouses)
	{
		this.areaWarehouses = areaWarehouses;
	}
	
	public List<Area> getAreas()
	{
		return areas;
	}
	
	public void setAreas(List<Area> areas)
	{
		this.areas = areas;
	}
	
	public void setWarehouses(List<Warehouse> warehouses)
	{
		this.warehouses = warehouses;
	}
	
	public void setWarehouseDetails(String[] warehouseDetails)
	{
		this.warehouseDetails = warehouseDetails;
	}
	
	public String[] getWarehouseDetails()
	{
		return warehouseDetails;
	}
	
	public Short getIsPoint()
	{
		return isPoint;
	}
	
	public void setIsPoint(Short isPoint)
	{
		this.isPoint = isPoint;
	}
	
}
