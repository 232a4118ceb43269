/*
 * Lists, creates, updates and deletes the price rows of one menu time, passing JSON from the
 * request through Gson to the menu time service. list uses the menuTimeId set through its setter.
 * update merges the request into the stored row, then looks for another valid price for the same
 * menu, entity and menu time before saving.
 */
package com.elnolin.manager.web.actions.android;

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

	@Autowired(required = true)
	private IMenuTimeService menuTimeService;

	private Gson gson = new Gson();

	private List<MenuTimePrice> menuTimePrices;

	private String menuTimeId;

	private String idsStr;
	private String menuTimePriceStr;

	public String list() {
		this.menuTimePrices = this.menuTimeService
				.listMenuTimePrices(this.menuTimeId);
		return SUCCESS;
	}

	public String save() {
		MenuTimePrice menuTimePrice = gson.fromJson(this.menuTimePriceStr,
				MenuTimePrice.class);
		this.menuTimeService.saveMenuTimePrice(menuTimePrice);
		return SUCCESS;
	}

	public String update() {
		MenuTimePrice menuTimePrice = gson.fromJson(this.menuTimePriceStr,
				MenuTimePrice.class);
		// Only price, isRatio and menuTimeId are taken from the request. menuId and entityId stay
		// as stored and feed the lookup below.
		MenuTimePrice db = this.menuTimeService.getMenuTimePrice(menuTimePrice
				.getId());
		db.setPrice(menuTimePrice.getPrice());
		db.setIsRatio(menuTimePrice.getIsRatio());
		db.setMenuTimeId(menuTimePrice.getMenuTimeId());
		

		// another valid price for the same menu and time rejects the update
		MenuTimePrice _db = new MenuTimePrice();
		_db.setMenuId(db.getMenuId());
		_db.setEntityId(db.getEntityId());
		// The probe carries the new menuTimeId, so moving a price to another menu time is checked
		// against the valid prices already there.
		_db.setMenuTimeId(db.getMenuTimeId());
		_db.setIsValid(Base.TRUE);
		List<MenuTimePrice> prices = this.menuTimeService
				.findMenuTimePrices(_db);
		if (prices != null && prices.size() > 0) {
			// Only the first match is compared. If it is the row being edited, the update goes
			// ahead. Editing id a when the query returns [b, a] throws MULTI_000135.
			MenuTimePrice first = prices.get(0);
			if (!first.getId().equals(menuTimePrice.getId()))
				throw new BizException("MULTI_000135");
			this.menuTimeService.updateMenuTimePrice(db);
		} else {
			// With no valid match at all, the row is updated without further checks.
			this.menuTimeService.updateMenuTimePrice(db);
		}
		return SUCCESS;
	}

	public String remove() {
		String[] ids = this.gson.fromJson(this.idsStr, String[].class);
		this.menuTimeService.deleteMenuTimePrices(ids);
		return SUCCESS;
	}

	public void setIdsStr(String d) {
		this.idsStr = d;
	}

	public void setMenuTimePriceStr(String e) {
		this.menuTimePriceStr = e;
	}

	public List<MenuTimePrice> getMenuTimePrices() {
		return menuTimePrices;
	}

	public void setMenuTimeId(String c) {
		this.menuTimeId = c;
	}
}
