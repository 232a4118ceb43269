/*
 * Prepares production plans for display and edits their menu and kind links. list loads every plan
 * and, for each one, joins the names of its linked menus or kinds and of its printers into
 * comma-separated strings, attaches the link lists, and copies print settings from the plan's
 * pantry with zero defaults. The two join helpers also leave their last loaded list in the
 * action's menuList and producePlanPrinters fields, so after list those hold the final plan's
 * links. listEndKind, refreshMenu and delKind serve the kind picker, re-join one plan's menu
 * names, and remove one link.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.produce.bo.ProducePlanPrinter;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.kitchen.bo.Pantry;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.setting.service.IPrintPlanService;
import com.elnolin.manager.setting.service.IProducePlanService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Description描述：ProducePlanAction
 * 
 * 
 */
public class PrintPlanDetailAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	@Autowired
	private IPrintPlanService printPlanService;
	@Autowired
	private IProducePlanService producePlanService;

	@Autowired
	private IBaseService baseService;

	@Autowired
	private IMenuService menuService;

	// 生产方案列表
	private List<ProducePlan> producePlans;
	// 选中的生产方案编号
	private String id;

	private ProducePlan producePlan;

	// 关联的菜品
	private List<MenuProducePlan> menuList;
	// 关联的打印机
	private List<ProducePlanPrinter> producePlanPrinters;
	// 品种
	private List<KindMenu> kindMenus;
	// 菜品与生产方案关联的ID
	private String menuProducePlanId;

	public String list() {
		producePlans = printPlanService.listPrintPlans();
		if (producePlans != null && producePlans.size() > 0) {
			for (ProducePlan pp : producePlans) {
				pp.setMenus(this.joinMenuNames(pp));
				pp.setPrinters(this.joinPrinterNames(pp));

				// 查询厨房终端的信息
				Pantry pantry = printPlanService.getPantryOfPlan(pp);
				// Plans without a pantry keep their own settings; with one, null auto-print, cut
				// and print-count values become 0, while char count and printer IP are copied even
				// when null.
				if (pantry != null) {
					if (pantry.getCharCount() == null) {
						pp.setCharCount(null);
					} else {
						pp.setCharCount(pantry.getCharCount());
					}

					if (pantry.getIsAutoPrint() == null) {
						pp.setIsAutoPrint((short) 0);
					} else {
						pp.setIsAutoPrint(pantry.getIsAutoPrint());
					}

					if (pantry.getIsCut() == null) {
						pp.setIsCut((short) 0);
					} else {
						pp.setIsCut(pantry.getIsCut());
					}

					pp.setPrinterIp(pantry.getPrinterIp());

					if (pantry.getPrintNum() == null) {
						pp.setPrintNum(0);
					} else {
						pp.setPrintNum(pantry.getPrintNum());
					}
					pp.setPantryId(pantry.getId());

				}

			}
		}
		return SUCCESS;
	}

	private String joinPrinterNames(ProducePlan pp) {
		StringBuffer sb = new StringBuffer();
		producePlanPrinters = printPlanService
				.listPlanPrinters(pp.getId());
		if (producePlanPrinters == null
				|| producePlanPrinters.size() == 0) {
			return sb.toString();
		} else {
			for (ProducePlanPrinter ppp : producePlanPrinters) {
				// A comma goes in before every entry once the buffer holds text, so printers found
				// in order A, B give "A,B".
				if (!StringUtil.isEmpty(sb.toString())) {
					sb.append(",");
				}
				// Each printer is fetched by id; when none is found no name is added and the
				// link's printer name is left unset here.
				Printer printer = baseService.get(Printer.class,
						ppp.getPrinterId());
				if (printer != null) {
					sb.append(printer.getName());
					ppp.setPrinterName(printer.getName());
				}
			}
			// The link list is attached only when it is non-empty; otherwise the early return
			// leaves the plan's printer list as it was.
			pp.setPrinterList(producePlanPrinters);
		}
		return sb.toString();

	}

	private String joinMenuNames(ProducePlan pp) {
		StringBuffer sb = new StringBuffer();
		menuList = printPlanService.listMenuProducePlans(pp
				.getId());
		if (menuList == null || menuList.size() == 0) {
			return sb.toString();
		} else {
			for (MenuProducePlan mpp : menuList) {
				if (!StringUtil.isEmpty(sb.toString())) {
					sb.append(",");
				}
				// TYPE_KIND links name a kind and TYPE_MENU links name a menu; any other type
				// tries the id as a kind first and falls back to a menu.
				if (MenuProducePlan.TYPE_KIND.equals(mpp.getType())) {
					KindMenu kindMenu = baseService.get(KindMenu.class,
							mpp.getMenuOrKindId());
					if (kindMenu != null) {
						sb.append(kindMenu.getName());
						mpp.setKindName(kindMenu.getName());
					}
				} else if (MenuProducePlan.TYPE_MENU.equals(mpp.getType())) {
					Menu menu = baseService.get(Menu.class,
							mpp.getMenuOrKindId());
					if (menu != null) {
						sb.append(menu.getName());
						mpp.setMenuName(menu.getName());
					}
				} else {
					KindMenu kindMenu = baseService.get(KindMenu.class,
							mpp.getMenuOrKindId());
					if (kindMenu != null) {
						sb.append(kindMenu.getName());
						mpp.setKindName(kindMenu.getName());
					} else {
						Menu menu = baseService.get(Menu.class,
								mpp.getMenuOrKindId());
						if (menu != null) {
							sb.append(menu.getName());
							mpp.setMenuName(menu.getName());
						}
					}
				}
			}
			pp.setMenuList(menuList);
		}
		return sb.toString();
	}

	/**
	 * 展示实体品种列表
	 * 
	 * @return
	 */
	public String listEndKind() {
		List<KindMenu> kinds = menuService
				.listKindMenusByShop(Platform.getEntityId());
		List<KindMenu> endKinds = new ArrayList<KindMenu>();
		// Every kind gets the name of its kind-level plan when one exists, but only kinds whose
		// isInclude equals Base.FALSE are kept in kindMenus.
		if (kinds != null && kinds.size() > 0) {
			for (KindMenu kind : kinds) {
				ProducePlan pp = producePlanService.getProducePlan(kind.getId(),
						MenuProducePlan.TYPE_KIND.intValue());
				if (pp != null) {
					kind.setProplanName(pp.getName());
				}
				if (kind.getIsInclude().equals(Base.FALSE)) {
					endKinds.add(kind);
				}
			}
		}
		kindMenus = endKinds;
		return SUCCESS;
	}

	/**
	 * 刷新菜品
	 * 
	 * @return
	 */
	public String refreshMenu() {
		// Reloads the plan by id so the menu names reflect links changed since the page was built;
		// joinMenuNames also refreshes menuList.
		producePlan = baseService.get(ProducePlan.class, id);
		String menus = this.joinMenuNames(producePlan);
		producePlan.setMenus(menus);
		return SUCCESS;
	}

	/**
	 * 删除品种的引用
	 * 
	 * @return
	 */
	public String delKind() {
		// The link is fetched first because delete takes its current lastVer along with its id.
		MenuProducePlan mpp = baseService.get(
				MenuProducePlan.class,
				this.menuProducePlanId);
		baseService.delete(MenuProducePlan.class, mpp.getId(),
				mpp.getLastVer());
		return SUCCESS;
	}

	public List<ProducePlan> getProducePlans() {
		return producePlans;
	}

	public void setProducePlans(List<ProducePlan> producePlans) {
		this.producePlans = producePlans;
	}

	public List<MenuProducePlan> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<MenuProducePlan> menuList) {
		this.menuList = menuList;
	}

	public String getMenuProducePlanId() {
		return menuProducePlanId;
	}

	public void setMenuProducePlanId(String menuProducePlanId) {
		this.menuProducePlanId = menuProducePlanId;
	}

	public ProducePlan getProducePlan() {
		return producePlan;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<KindMenu> getKindMenus() {
		return kindMenus;
	}

	public void setKindMenus(List<KindMenu> kindMenus) {
		this.kindMenus = kindMenus;
	}
}
