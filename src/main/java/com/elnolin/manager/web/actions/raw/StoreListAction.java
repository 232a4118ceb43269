/*
 * Builds the raw-material stock screen. pageInit fills a category tree and a warehouse drop-down.
 * list pages the raw materials matching a keyword, category and warehouse, and attaches each one's
 * stock figures. listDetail fetches document lines for one material, warehouse and operation date.
 * Request parameters arrive through the setters before an action method runs, and the view reads
 * results back through the getters. Stock comes from rawService.getCurrentStore, either for one
 * warehouse or summed over every warehouse when warehouseId is "0".
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.TreeSelectUtilNoIsInclude;
import com.elnolin.manager.raw.service.IRawPaperService;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.raw.procedure.CurrentStore;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 原料当前库存
 * 
 */
public class StoreListAction extends ActionSupport
{
	private static final long	serialVersionUID	= 1L;
	private IRawService			rawService;
	private IWarehouseService	warehouseService;
	/**
	 * Injected by field annotation, while rawService and warehouseService arrive through their
	 * setters.
	 */
	@Autowired(required = true)
	private IRawPaperService	rawPaperService;
	private List<Warehouse>		warehouses;
	private List<TreeObject>	kindRawBox;
	private List<CurrentStore>	currentStores;
	private String				warehouseId;
	private String				kindRawId;
	private int					currPage;
	private int					totalSize;
	private int					pageCount;
	private int					pageSize;
	private String				keyWord;
	private String				rawId;
	private Long				opDate;
	private List<RawPaperDetail> rawPaperDetails;
	
	public String pageInit()
	{
		List kindRaws = rawService.listKindRaws();
		TreeSelectUtilNoIsInclude tsu = new TreeSelectUtilNoIsInclude();
		kindRawBox = tsu.treeFormat(kindRaws, null);
		warehouses = warehouseService.listWarehouseTree();
		Warehouse wa = new Warehouse();
		// Id "0" is the value list() treats as "sum over every warehouse", and this entry is
		// inserted at index 0 of the drop-down list.
		wa.setId("0");
		wa.setName("MULTI_000297");
		warehouses.add(0, wa);
		return SUCCESS;
	}
	
	public String list()
	{
		// Page size is fixed at 17 on every call; there is no setter for it.
		pageSize = 17;
		// A blank or whitespace-only keyword becomes null, so both queries receive null instead of
		// an empty string; any other keyword is upper-cased before both queries.
		if (keyWord == null || keyWord.trim().equals(""))
		{
			keyWord = null;
		}
		else
		{
			keyWord = keyWord.toUpperCase();
		}
		totalSize = rawService.countRawInfos(keyWord, kindRawId, warehouseId);
		// Ceiling division: 35 matches gives 35 % 17 = 1, so 35 / 17 + 1 = 3 pages; 34 matches
		// gives exactly 2.
		pageCount = totalSize % pageSize == 0 ? totalSize / pageSize : totalSize / pageSize + 1;
		// With no matches pageCount is 0; forcing it to 1 keeps the clamp below from setting
		// currPage to 0.
		if (pageCount == 0)
		{
			pageCount = 1;
		}
		if (currPage < 1)
			currPage = 1;
		if (currPage > pageCount)
			currPage = pageCount;
		currentStores = new ArrayList<CurrentStore>();
		List<RawInfo> list = rawService.pageRawInfos(keyWord, kindRawId, warehouseId, currPage, pageSize);
		if (list != null && list.size() > 0)
		{
			for (RawInfo rawInfo : list)
			{
				CurrentStore s = new CurrentStore();
				String id = rawInfo.getId();
				// For each raw material the warehouse tree is reloaded and getCurrentStore is
				// called once per warehouse, summing num and weightNum; for example, warehouses
				// holding 2, 0 and 5 give 7. This also replaces the warehouses field, so
				// getWarehouses after list() returns the tree without the entry pageInit inserts.
				if (warehouseId.equals("0"))
				{
					warehouses = warehouseService.listWarehouseTree();
					Double totalNum = 0D;
					Double totalWeightNum = 0D;
					CurrentStore cs = null;
					for (Warehouse warehouse : warehouses)
					{
						cs = rawService.getCurrentStore(id, warehouse.getId());
						totalNum += cs.getNum();
						totalWeightNum += cs.getWeightNum();
					}
					s.setNum(totalNum);
					s.setWeightNum(totalWeightNum);
				}
				else
				{
					// For a single warehouse, the CurrentStore returned by the service is used
					// directly and then filled with the fields below.
					s = rawService.getCurrentStore(id, warehouseId);
				}
				// In both branches, the account fields come from RawInfo, not from the store
				// record.
				s.setRawId(rawInfo.getId());
				s.setRawName(rawInfo.getName());
				s.setWarehouseId(warehouseId);
				s.setAccount(rawInfo.getAccount());
				s.setWeightAccount(rawInfo.getWeightAccount());
				s.setBuyAccount(rawInfo.getBuyAccount());
				s.setWeightBuyAccount(rawInfo.getWeightBuyAccount());
				s.setStoreAccount(rawInfo.getStoreAccount());
				s.setWeightStoreAccount(rawInfo.getWeightStoreAccount());
				currentStores.add(s);
			}
		}
		return SUCCESS;
	}
	
	/**
	 * 进入单据明细界面
	 */
	public String listDetail()
	{//根据时间(opdate)，仓库(warehouseid),原料(rawid)查单据明细
		rawPaperDetails = rawPaperService.listRawPaperDetailsByRange(warehouseId, rawId, opDate);
		return SUCCESS;
	}
	
	public void setRawService(IRawService rawService)
	{
		this.rawService = rawService;
	}
	
	public int getCurrPage()
	{
		return currPage;
	}
	
	public void setCurrPage(int currPage)
	{
		this.currPage = currPage;
	}
	
	public int getPageSize()
	{
		return pageSize;
	}
	
	public int getTotalSize()
	{
		return totalSize;
	}
	
	public List<CurrentStore> getCurrentStores()
	{
		return currentStores;
	}
	
	public List<Warehouse> getWarehouses()
	{
		return warehouses;
	}
	
	public List<TreeObject> getKindRawBox()
	{
		return kindRawBox;
	}
	
	public void setWarehouseService(IWarehouseService warehouseService)
	{
		this.warehouseService = warehouseService;
	}
	
	public void setWarehouseId(String warehouseId)
	{
		this.warehouseId = warehouseId;
	}
	
	public void setKindRawId(String kindRawId)
	{
		this.kindRawId = kindRawId;
	}
	
	public void setKeyWord(String keyWord)
	{
		this.keyWord = keyWord;
	}

	public List<RawPaperDetail> getRawPaperDetails() {
		return rawPaperDetails;
	}

	public void setRawPaperDetails(List<RawPaperDetail> rawPaperDetails) {
		this.rawPaperDetails = rawPaperDetails;
	}

	public void setRawId(String rawId) {
		this.rawId = rawId;
	}

	public void setOpDate(Long opDate) {
		this.opDate = opDate;
	}
	
}
