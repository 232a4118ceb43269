/*
 * Struts action for kitchen (pantry) maintenance: it lists pantries and category menus, shows what
 * a pantry produces, and saves, updates or deletes pantries. save and update decode three JSON
 * parameters (the pantry, an array of kind ids and an array of menu ids) and hand them together to
 * IMobileRestService. Deletes go through IPantryService instead. listDetail reaches a pantry's
 * items in two steps: first the produce plan linked through PantryPlan, then that plan's
 * MenuProducePlan rows, whose display names are filled from KindMenu or Menu records.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.kitchen.bo.Pantry;
import com.elnolin.kitchen.bo.PantryPlan;
import com.elnolin.manager.android.service.IMobileRestService;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.setting.service.IPantryService;
import com.elnolin.manager.setting.service.IPrintPlanService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 厨房信息维护
 */
public class PantryAction extends ActionSupport {

	private static final long serialVersionUID = -7368347280857962672L;

	private Gson gson = new Gson();

	@Autowired(required = true)
	private IPantryService pantryService;

	@Autowired(required = true)
	private IMobileRestService mobileRestService;

	@Autowired
	private IPrintPlanService printPlanService;

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	private IBaseService baseService;

	@Autowired
	private IMenuService menuService;

	private List<Pantry> pantrys;

	private String idsStr;

	private String kindIdsStr;

	private String menuIdsStr;

	private String pantryStr;

	private String id;

	private List<MenuProducePlan> menus;

	private List<KindMenu> kindMenus;

	/**
	 * 获取品类列表方法
	 */
	public String listEndKind() {
		// Scoped to the current entity id taken from Platform.
		kindMenus = menuService.listKindMenusByShop(Platform.getEntityId());
		return SUCCESS;
	}

	public String list() {
		pantrys = pantryService.listPantries();
		return SUCCESS;
	}

	public String listDetail() {
		// Starting with an empty list means a pantry with no linked produce plan yields an empty
		// result instead of null.
		menus = new ArrayList<MenuProducePlan>();
		String produceId = findProducePlanId(this.id);
		if (StringUtil.isEmpty(produceId)) {
			return SUCCESS;
		}
		menus = printPlanService.listMenuProducePlans(produceId);
		// Each row points at either a category or a single menu. TYPE_KIND rows look up KindMenu,
		// all other types look up Menu, and a missing record leaves menuName unset.
		for (int i = 0; i < menus.size(); i++) {
			if (menus.get(i).getType().equals(MenuProducePlan.TYPE_KIND)) {
				KindMenu kindMenu = baseService.get(KindMenu.class,
						menus.get(i).getMenuOrKindId());
				if (kindMenu != null) {
					menus.get(i).setMenuName(kindMenu.getName());
				}
			} else {
				Menu menu = baseService.get(Menu.class,
						menus.get(i).getMenuOrKindId());
				if (menu != null) {
					menus.get(i).setMenuName(menu.getName());
				}
			}
		}
		return SUCCESS;
	}

	/**
	 * Queries PantryPlan rows whose PANTRYID column equals the pantry id and takes the produce
	 * plan id of the first row. Returns null when nothing matches, which listDetail treats as
	 * having no items.
	 */
	private String findProducePlanId(final String pantryId) {
		QueryBuilder qb = queryBuilderFactory
				.createQueryBuilder(PantryPlan.class);
		qb.eq("PANTRYID", pantryId);
		List<PantryPlan> pantryPlans = baseService.query(PantryPlan.class, qb);
		if (pantryPlans != null && !pantryPlans.isEmpty()) {
			return pantryPlans.get(0).getProducePlanId();
		} else {
			return null;
		}
	}

	public String save() {
		String[] kindIds = gson.fromJson(kindIdsStr, String[].class);
		String[] menuIds = gson.fromJson(menuIdsStr, String[].class);
		Pantry pantry = gson.fromJson(pantryStr, Pantry.class);
		mobileRestService.savePantry(pantry, kindIds, menuIds);
		return SUCCESS;
	}

	public String update() {
		String[] kindIds = gson.fromJson(kindIdsStr, String[].class);
		String[] menuIds = gson.fromJson(menuIdsStr, String[].class);
		Pantry pantry = gson.fromJson(pantryStr, Pantry.class);
		// The JSON carries the existing record's id in orign_Id; copying it into id makes the
		// service update that record.
		pantry.setId(pantry.getOrign_Id());
		mobileRestService.updatePantry(pantry, kindIds, menuIds);
		return SUCCESS;
	}

	public String remove() {
		String[] ids = new String[] { id };
		pantryService.deletePantries(ids);
		return SUCCESS;
	}

	/**
	 * idsStr is a JSON string array. list is called afterwards so the response holds the remaining
	 * pantries.
	 */
	public String batchRemove() {
		String[] ids = gson.fromJson(idsStr, String[].class);
		pantryService.deletePantries(ids);
		return list();
	}

	public List<Pantry> getPantrys() {
		return pantrys;
	}

	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public void setPantryStr(String pantryStr) {
		this.pantryStr = pantryStr;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKindIdsStr(String kindIdsStr) {
		this.kindIdsStr = kindIdsStr;
	}

	public void setMenuIdsStr(String menuIdsStr) {
		this.menuIdsStr = menuIdsStr;
	}

	public List<MenuProducePlan> getMenus() {
		return menus;
	}

	public List<KindMenu> getKindMenus() {
		return kindMenus;
	}

}
