/*
 * Edits the printer entries of one production plan, each tied to chosen areas and to kinds drawn
 * from the TEMPLATE_TYPE_AUTO dictionary, whose item val is the key stored as a kind's type. init
 * builds the form options and, when id names an existing entry, marks which areas and kinds it
 * already has. list fills in printer names for a plan's entries, and find turns one entry's stored
 * areas and kinds into comma-separated name strings. save and update hand the entry together with
 * areaIds and types to the service, and remove passes ids.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.produce.bo.ProducePlanPrinter;
import com.elnolin.eatery.produce.bo.ProducePlanPrinterArea;
import com.elnolin.eatery.produce.bo.ProducePlanPrinterKind;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.manager.setting.service.IProducePlanPrinterService;
import com.elnolin.manager.work.service.IAreaService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Description描述：ProducePlanPrinterAction
 * 
 * 
 */
public class ProducePlanPrinterAction extends ActionSupport {

	private static final long serialVersionUID = -8845639152780033852L;

	@Autowired
	private IDicService dicService;
	@Autowired
	private IQueryBuilderFactory queryBuilderFactory;
	@Autowired
	private IBaseService baseService;
	@Autowired
	private IAreaService areaService;
	@Autowired
	private IProducePlanPrinterService producePlanPrinterService;

	// 系统字典表数据
	private List<DicSysItem> dicSysItems;
	// 打印机数据
	private List<Printer> printers;
	// 区域数据
	private List<Area> areas;

	private String producePlanId;

	private List<ProducePlanPrinter> producePlanPrinters;

	private ProducePlanPrinter producePlanPrinter;

	private String id;
	
	private String[] ids;
	// 区域id
	private String[] areaIds;

	// 品项id
	private String[] types;
	
	private String areaStrs;
	
	private String kindStrs;

	/**
	 * 初始化方法
	 * @return
	 */
	public String init() {
		dicSysItems = dicService.getDicSysItems("TEMPLATE_TYPE_AUTO", Platform.getSystemTypeId());
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Printer.class);
		// Printers are listed newest OPTIME first.
		qb.orderByDesc("OPTIME");
		printers = baseService.query(Printer.class, qb);
		areas = areaService.findAreas();
		// A null or empty result is replaced with a new list so the extra area below can always be
		// appended.
		if (areas == null || areas.size() == 0) {
			areas = new ArrayList<Area>();
		}
		// An extra area with id "0" is added to the end of the list, after the stored areas, so it
		// can be checked like any other.
		Area area = new Area();
		area.setId("0");
		area.setName("MULTI_001031");
		areas.add(area);
		// 修改时 获取区域和品项信息
		if (!StringUtil.isEmpty(id)) {
			// Reached only for a non-blank id, that is, when editing an existing entry; checks
			// come from its stored area and kind links.
			List<ProducePlanPrinterArea> printerAreas = producePlanPrinterService
					.listPrinterAreas(id);
			if (areas != null && areas.size() > 0) {
				for (Area ar : areas) {
					ar.setIscheck(this.isAreaChecked(ar.getId(), printerAreas));
				}
			}
			List<ProducePlanPrinterKind> kinds = producePlanPrinterService
					.listPrinterKinds(id);
			if (dicSysItems != null && dicSysItems.size() > 0) {
				for (DicSysItem dsi : dicSysItems) {
					// state becomes 1 when a stored kind has this item's val as its type, and 0
					// otherwise.
					dsi.setState(this.resolveKindState(dsi.getVal(), kinds));
				}
			}
		}

		return SUCCESS;
	}

	/**
	 * Returns 1 or 0, the form passed to DicSysItem.setState here; a null or empty list gives 0.
	 */
	private int resolveKindState(String type,
			List<ProducePlanPrinterKind> list) {
		if (list != null && list.size() > 0) {
			for (ProducePlanPrinterKind kind : list) {
				if (kind.getType().equals(type)) {
					return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * True when any stored link's area id equals the given id; a null or empty list gives false.
	 */
	private Boolean isAreaChecked(String id, List<ProducePlanPrinterArea> list) {
		if (list != null && list.size() > 0) {
			for (ProducePlanPrinterArea ppa : list) {
				if (ppa.getAreaId().equals(id)) {
					return true;
				}
			}
		}
		return false;
	}

	public String list() {
		producePlanPrinters = producePlanPrinterService
				.listProducePlanPrinters(producePlanId);
		for (ProducePlanPrinter ppp : producePlanPrinters) {
			// Entries without a printer id keep a null printer name; the others take the name of
			// the printer loaded by that id.
			if (!StringUtil.isEmpty(ppp.getPrinterId())) {
				ppp.setPrinterName(baseService.get(Printer.class,
						ppp.getPrinterId()).getName());
			}
		}
		return SUCCESS;
	}

	// 拼接所选打印机的区域名称和品项名称
	public String find() {
		StringBuffer sbArea = new StringBuffer();
		StringBuffer sbKind = new StringBuffer();
		List<ProducePlanPrinterArea> producePlanPrinterAreas = producePlanPrinterService
				.listPrinterAreas(id);
		if (producePlanPrinterAreas != null
				&& producePlanPrinterAreas.size() > 0) {
			// Areas whose record no longer loads are skipped, and a comma only goes between names
			// written, so areas A, missing, B give "A,B".
			for (ProducePlanPrinterArea prPlanPrinterArea : producePlanPrinterAreas) {
				// 数据不对时，不显示
				Area area = baseService.get(Area.class,
						prPlanPrinterArea.getAreaId());
				if (area == null) {
					continue;
				}
				if (sbArea.toString().length() > 0) {
					sbArea.append(",");
				}
				sbArea.append(area.getName());
			}
		}

		// find loads the dictionary itself rather than relying on init's dicSysItems field.
		List<DicSysItem> items = dicService.getDicSysItems(
				"TEMPLATE_TYPE_AUTO",
				Platform.getSystemTypeId());
		List<ProducePlanPrinterKind> producePlanPrinterKinds = producePlanPrinterService
				.listPrinterKinds(id);
		if (producePlanPrinterKinds != null
				&& producePlanPrinterKinds.size() > 0) {
			for (ProducePlanPrinterKind ppk : producePlanPrinterKinds) {
				// Kinds whose type matches no dictionary val are skipped in the same way.
				DicSysItem dsi = this.findDicItem(ppk.getType(), items);
				if (dsi == null) {
					continue;
				}
				if (sbKind.toString().length() > 0) {
					sbKind.append(",");
				}
				sbKind.append(dsi.getName());
			}
		}
		this.areaStrs = sbArea.toString();
		this.kindStrs = sbKind.toString();

		return SUCCESS;
	}

	/**
	 * Returns the first item whose val equals type, or null.
	 */
	private DicSysItem findDicItem(String type, List<DicSysItem> items) {
		for (DicSysItem dsi : items) {
			if (dsi.getVal().equals(type)) {
				return dsi;
			}
		}
		return null;
	}

	public String save() {
		producePlanPrinterService.saveProducePlanPrinter(producePlanPrinter,
				areaIds, types);
		return SUCCESS;
	}

	public String update() {
		producePlanPrinterService.updateProducePlanPrinter(producePlanPrinter,
				areaIds, types);
		return SUCCESS;
	}

	public String remove() {
		producePlanPrinterService.deleteProducePlanPrinters(ids);
		return SUCCESS;
	}

	public List<DicSysItem> getDicSysItems() {
		return dicSysItems;
	}

	public List<Printer> getPrinters() {
		return printers;
	}

	public List<Area> getAreas() {
		return areas;
	}

	public String getProducePlanId() {
		return producePlanId;
	}

	public void setProducePlanId(String producePlanId) {
		this.producePlanId = producePlanId;
	}

	public List<ProducePlanPrinter> getProducePlanPrinters() {
		return producePlanPrinters;
	}

	public ProducePlanPrinter getProducePlanPrinter() {
		return producePlanPrinter;
	}

	public void setProducePlanPrinter(ProducePlanPrinter producePlanPrinter) {
		this.producePlanPrinter = producePlanPrinter;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public void setAreaIds(String[] areaIds) {
		this.areaIds = areaIds;
	}

	public void setTypes(String[] types) {
		this.types = types;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAreaStrs() {
		return areaStrs;
	}

	public void setAreaStrs(String areaStrs) {
		this.areaStrs = areaStrs;
	}

	public String getKindStrs() {
		return kindStrs;
	}

	public void setKindStrs(String kindStrs) {
		this.kindStrs = kindStrs;
	}
	
}
