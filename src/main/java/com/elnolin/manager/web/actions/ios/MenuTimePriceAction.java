/*
 * Actions for prices bound to a menu time period. list filters by menuTimeId, and save and update
 * read menuTimePriceStr as JSON. batchRemove reloads the list for the same menuTimeId after
 * deleting.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.MenuTimePrice;
import com.elnolin.manager.book.service.IMenuTimeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class MenuTimePriceAction extends ActionSupport {

	private static final long serialVersionUID = 6020079869927348328L;
	@Autowired(required=true)
	private IMenuTimeService menuTimeService;
	private Gson gson=new Gson();
	private List<MenuTimePrice> menuTimePrices;
	private String menuTimeId;
	private String id;
	private String idsStr;
	private String menuTimePriceStr;
	
	public String list() {
		this.menuTimePrices=this.menuTimeService.listMenuTimePrices(this.menuTimeId);
		return "success";
	}

	
	public String save() {
		MenuTimePrice menuTimePrice=gson.fromJson(this.menuTimePriceStr, MenuTimePrice.class);
		menuTimeService.saveMenuTimePrice(menuTimePrice);
		return "success";
	}

	
	/**
	 * Copies price, isRatio and menuTimeId onto the stored record, then looks for valid records
	 * with the same menu, entity and period. If the first one found is another record, the update
	 * is refused with MULTI_000135; otherwise it is written. Example: moving P1 for menu M to
	 * period T2, where P2 already binds M to T2, returns P2 first and throws.
	 */
	public String update() {
		MenuTimePrice menuTimePrice=gson.fromJson(this.menuTimePriceStr, MenuTimePrice.class);
		menuTimePrice.setId(menuTimePrice.getOrign_Id());
		MenuTimePrice dbTimePrice=menuTimeService.getMenuTimePrice(menuTimePrice.getId());
		dbTimePrice.setPrice(menuTimePrice.getPrice());
		dbTimePrice.setIsRatio(menuTimePrice.getIsRatio());
		dbTimePrice.setMenuTimeId(menuTimePrice.getMenuTimeId());
		MenuTimePrice queryTimePrice=new MenuTimePrice();
		queryTimePrice.setMenuId(dbTimePrice.getMenuId());
		queryTimePrice.setEntityId(dbTimePrice.getEntityId());
		queryTimePrice.setMenuTimeId(dbTimePrice.getMenuTimeId());
		queryTimePrice.setIsValid(Base.TRUE);
		List<MenuTimePrice> dbTimePriceList=menuTimeService.findMenuTimePrices(queryTimePrice);
		// Only the first match is compared, and an empty result also leads to the update.
		if(dbTimePriceList!=null&&dbTimePriceList.size()>0) {
			if(!dbTimePriceList.get(0).getId().equals(menuTimePrice.getId())) {
				throw new BizException("MULTI_000135");
			} else {
				menuTimeService.updateMenuTimePrice(dbTimePrice);
			}
		} else {
			menuTimeService.updateMenuTimePrice(dbTimePrice);
		}
		
		return "success";
	}

	
	/**
	 * Deletes one id and, unlike batchRemove, does not reload the list.
	 */
	public String remove() {
		String[] ids=new String[] { this.id };
		this.menuTimeService.deleteMenuTimePrices(ids);
		return "success";
	}

	
	public String batchRemove() {
		String[] ids=this.gson.fromJson(this.idsStr, String[].class);
		menuTimeService.deleteMenuTimePrices(ids);
		return list();
	}

	

	
	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public void setMenuTimePriceStr(String menuTimePriceStr) {
		this.menuTimePriceStr = menuTimePriceStr;
	}

	public List<MenuTimePrice> getMenuTimePrices() {
		return menuTimePrices;
	}

	
	public void setMenuTimeId(String menuTimeId) {
		this.menuTimeId = menuTimeId;
	}

	
	public void setId(String id) {
		this.id = id;
	}

	
	

}
