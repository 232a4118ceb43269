/*
 * Manages pantries and the menus they produce. list and listEndKind load the pantries and the
 * shop's kind menus. listDetail follows a pantry to its produce plan and names each plan entry.
 * save and update parse the pantry plus JSON arrays of kind ids and menu ids and pass all three to
 * the mobile rest service, while remove deletes pantries by id. Request data arrives through the
 * setters, and the lists are read through the getters after the method returns.
 */
package com.elnolin.manager.web.actions.android;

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
	private String pantryId;
	private List<MenuProducePlan> menus;
	private List<KindMenu> kindMenus;

	/**
	 * Kind menus are listed for the shop of the current entity, Platform.getEntityId().
	 */
	public String listEndKind() {
		this.kindMenus = this.menuService.listKindMenusByShop(Platform
				.getEntityId());
		return SUCCESS;
	}

	public String list() {
		this.pantrys = this.pantryService.listPantries();
		return SUCCESS;
	}

	public String listDetail() {
		// menus is reset to an empty list first, so a pantry without a produce plan yields an
		// empty list, not null.
		this.menus = new ArrayList();
		String producePlanId = this.findProducePlanId(this.pantryId);
		if (StringUtil.isEmpty(producePlanId)) {
			return SUCCESS;
		}
		this.menus = this.printPlanService.listMenuProducePlans(producePlanId);
		for (MenuProducePlan menu : this.menus) {
			// TYPE_KIND entries point at a KindMenu and every other type at a Menu. The id is
			// looked up as that class and its name copied to menuName, which stays unset when
			// nothing is found.
			if (menu.getType().equals(MenuProducePlan.TYPE_KIND)) {
				KindMenu km = this.baseService.get(KindMenu.class,
						menu.getMenuOrKindId());
				if (km != null)
					menu.setMenuName(km.getName());
			} else {
				Menu m = this.baseService.get(Menu.class,
						menu.getMenuOrKindId());
				if (m != null)
					menu.setMenuName(m.getName());
			}
		}
		return SUCCESS;
	}

	/**
	 * Queries PantryPlan rows whose PANTRYID matches and returns the produce plan id of the first.
	 * Any further rows are ignored, and null is returned when there are none.
	 */
	private String findProducePlanId(String pantryId) {
		QueryBuilder qb = this.queryBuilderFactory
				.createQueryBuilder(PantryPlan.class);
		qb.eq("PANTRYID", pantryId);
		List plans = this.baseService.query(PantryPlan.class, qb);
		if ((plans != null) && (!plans.isEmpty())) {
			return ((PantryPlan) plans.get(0)).getProducePlanId();
		}
		return null;
	}

	public String save() {
		// kindIdsStr and menuIdsStr are JSON string arrays, such as ["k1"] and ["m1","m2"]. The
		// service receives them with the pantry in a single call.
		String[] kindIds = this.gson.fromJson(this.kindIdsStr,
				String[].class);
		String[] menuIds = this.gson.fromJson(this.menuIdsStr,
				String[].class);
		Pantry pantry = gson.fromJson(this.pantryStr, Pantry.class);

		this.mobileRestService.savePantry(pantry, kindIds, menuIds);

		return SUCCESS;
	}

	public String update() {
		// Takes the same three inputs as save, but hands them to updatePantry.
		String[] kindIds = this.gson.fromJson(this.kindIdsStr,
				String[].class);
		String[] menuIds = this.gson.fromJson(this.menuIdsStr,
				String[].class);
		Pantry pantry = gson.fromJson(this.pantryStr, Pantry.class);

		this.mobileRestService.updatePantry(pantry, kindIds, menuIds);
		return SUCCESS;
	}

	public String remove() {
		String[] ids = this.gson.fromJson(this.idsStr,
				String[].class);
		// idsStr is a JSON string array of pantry ids.
		this.pantryService.deletePantries(ids);
		return SUCCESS;
	}

	public List<Pantry> getPantrys() {
		return pantrys;
	}

	public void setIdsStr(String c) {
		this.idsStr = c;
	}

	public void setPantryStr(String f) {
		this.pantryStr = f;
	}

	/**
	 * The request parameter named id fills pantryId, which listDetail reads.
	 */
	public void setId(String g) {
		this.pantryId = g;
	}

	public void setKindIdsStr(String d) {
		this.kindIdsStr = d;
	}

	public void setMenuIdsStr(String e) {
		this.menuIdsStr = e;
	}

	public List<MenuProducePlan> getMenus() {
		return this.menus;
	}

	public List<KindMenu> getKindMenus() {
		return this.kindMenus;
	}
}
