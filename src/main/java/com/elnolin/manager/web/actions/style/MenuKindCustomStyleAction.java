/*
 * Action that manages MenuKindCustom entries. It lists those of a kind menu along with the
 * EMENU_NUMFORMAT setting, deletes one by id, reorders by an id array, and saves a new entry after
 * the last page of its group. To save, it first queries entries that match the new entry's type,
 * kind, kindId, bookId, usage and entityId, then gives the new entry a page number one past the
 * highest found.
 */
package com.elnolin.manager.web.actions.style;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.style.bo.MenuKindCustom;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.manager.style.service.IMenuCustomService;

import java.util.List;

public class MenuKindCustomStyleAction extends ActionSupport {

	private static final long serialVersionUID = -5099303559367132782L;

	private IMenuCustomService menuCustomService;
	
	private IConfigService configService;

	private MenuKindCustom menuKindCustom;

	private String kindMenuId;

	private List<MenuKindCustom> menuKindCustoms;

	private String[] ids;

	private String id;
	
	private String formatConfig = null;

	public String list() {
		menuKindCustoms = menuCustomService.listKindCustomsByKindMenuId(kindMenuId);
		// formatConfig is filled only here; the other actions leave it at null unless it is set
		// through its setter.
		this.formatConfig = this.configService.getConfigValue("EMENU_NUMFORMAT");
		return SUCCESS;
	}

	public String delete() {
		menuCustomService.deleteMenuKindCustom(id);
		return SUCCESS;
	}

	public String save() {
		int maxPageNo = this.findMaxPageNo(menuKindCustom.getType(), menuKindCustom.getKind(),
				menuKindCustom.getKindId(), menuKindCustom.getBookId(), menuKindCustom.getUsage(),
				menuKindCustom.getEntityId());
		// The pre-increment gives the new entry max+1. With existing pages 1, 2 and 5 it gets 6;
		// with no matching entries it gets 1.
		menuKindCustom.setPageNo(++maxPageNo);
		menuCustomService.saveMenuKindCustom(menuKindCustom);
		return SUCCESS;
	}

	public String sort() {
		menuCustomService.sortMenuKindCustoms(ids);
		return SUCCESS;
	}

	/**
	 * Builds a query object carrying only the six grouping fields and scans the results for the
	 * largest pageNo. It returns 0 when nothing matches or when every page number is 0 or lower.
	 */
	private int findMaxPageNo(Short type, Short kind, String kindId, String bookId, Short usage, String entityId) {
		MenuKindCustom qry = new MenuKindCustom();
		qry.setType(type);
		qry.setKind(kind);
		qry.setKindId(kindId);
		qry.setBookId(bookId);
		qry.setUsage(usage);
		qry.setEntityId(entityId);
		List<MenuKindCustom> menuKindCustoms = menuCustomService.listMenuKindCustoms(qry);
		int maxPageNo = 0;
		for (MenuKindCustom menuKindCustom : menuKindCustoms) {
			if (menuKindCustom.getPageNo() > maxPageNo) {
				maxPageNo = menuKindCustom.getPageNo();
			}
		}
		return maxPageNo;
	}

	public MenuKindCustom getMenuKindCustom() {
		return menuKindCustom;
	}

	public void setMenuKindCustom(MenuKindCustom menuKindCustom) {
		this.menuKindCustom = menuKindCustom;
	}

	public void setMenuCustomService(IMenuCustomService menuCustomService) {
		this.menuCustomService = menuCustomService;
	}

	public String getKindMenuId() {
		return kindMenuId;
	}

	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

	public List<MenuKindCustom> getMenuKindCustoms() {
		return menuKindCustoms;
	}

	public void setMenuKindCustoms(List<MenuKindCustom> menuKindCustoms) {
		this.menuKindCustoms = menuKindCustoms;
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

	public void setConfigService(IConfigService configService) {
		this.configService = configService;
	}

	public String getFormatConfig() {
		return formatConfig;
	}

	public void setFormatConfig(String formatConfig) {
		this.formatConfig = formatConfig;
	}

}
