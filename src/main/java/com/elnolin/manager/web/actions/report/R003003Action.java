/*
 * Serves a three-level drill-down report for the current entity over a start and end date: areas,
 * then the seats of one area, then the orders of one seat. execute picks the level from the
 * request ids, calls the matching list method, then returns the base class result. Each list
 * method stores its service rows in its own field, rebuilds params with the filters in force, and
 * appends one-entry maps of id to display name to items. Failures are logged and recorded as
 * action errors rather than thrown.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R003003Area;
import com.elnolin.eatery.report.bo.R003003Order;
import com.elnolin.eatery.report.bo.R003003Seat;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.manager.report.service.IR003003Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage(value = "jsp-default")
public class R003003Action extends AbstractReportAction {

	/**
	 * Resolves display labels by key, current language, shop kind and entity; set through
	 * setMapService.
	 */
	private IMapService mapService;

	@Override
	protected String getExcelReportFileName() {
		return "r003003.xls";
	}

	/** 
	 * @return String
	 * @see com.elnolin.manager.web.actions.report.AbstractReportAction#execute()
	 */
	@Override
	public String execute() throws Exception {
		// Blank or whitespace-only ids count as absent. No areaId gives the area level, an areaId
		// without a seatId gives the seat level, and both non-blank give the order level, so a
		// seatId alone still yields the area level.
		if (this.getAreaId() == null
				|| this.getAreaId().trim().length() == 0) {
			this.listArea();
		} else {
			if (this.getSeatId() == null
					|| this.getSeatId().trim().length() == 0) {
				this.listSeat();
			} else {
				if (this.getSeatId() != null && this.getSeatId().trim().length() > 0)
					this.listOrder();
			}
		}
		// The list methods' return values are ignored; the result comes from the base class once
		// the data fields are filled.
		return super.execute();
	}

	private static final long serialVersionUID = -4950645572019971079L;

	private String startDate;

	/** 参数 */
	private Map<String, String> params;

	/** 明细 */
	private List<Map<String, String>> items = new ArrayList<Map<String, String>>();

	private String areaId;

	/* Log 对象 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/** 明细 */
	private List<R003003Area> areas;

	/** 明细 */
	private List<R003003Seat> seats;

	/** 明细 */
	private List<R003003Order> orders;

	/** 结束日期 */
	private String endDate;

	/**
	 * Injected through setIr003003Service, so the property name differs from this field's name.
	 */
	private IR003003Service r003003Service;

	private String areaName;

	private String seatId;

	private String seatName;

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public List<R003003Area> getAreas() {
		return areas;
	}

	public String getEndDate() {
		return endDate;
	}

	public List<Map<String, String>> getItems() {
		return items;
	}

	public List<R003003Order> getOrders() {
		return orders;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public String getSeatId() {
		return seatId;
	}

	public String getSeatName() {
		return seatName;
	}

	public List<R003003Seat> getSeats() {
		return seats;
	}

	public String getStartDate() {
		return startDate;
	}

	public String input() {
		return "input";
	}

	public String listArea() {
		try {
			this.areas = r003003Service.getAreaReport(this.getEntityId(), this
					.getStartDate(), this.getEndDate());
			// params is replaced, not merged, on each call, so it carries only this level's
			// filters; afterwards areaName holds a localized label fetched by key, not a real area
			// name.
			params = new HashMap<String, String>();
			params.put("startDate", this.getStartDate());// 开始日期
			params.put("endDate", this.getEndDate());// 结束日期
			// 区域名称
			areaName=new String(mapService.getSourceValue("MULTI_000298", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId()));
		} catch (Exception ex) {
			this.logger.error(ex.getLocalizedMessage(), ex);
			this.addActionError(ex.getMessage());
		}
		return SUCCESS;
	}

	public String listOrder() {
		try {
			this.orders = r003003Service.getOrderReport(this.getEntityId(), this
					.getStartDate(), this.getEndDate(), this.getSeatId());

			// items starts with a root entry keyed by the empty string holding a localized label;
			// the seat level starts its list with the same key.
			Map<String, String> area=new HashMap<String, String>();
			area.put("",new String(mapService.getSourceValue("MULTI_000498", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId())));
			items.add(area);
			params = new HashMap<String, String>();
			params.put("startDate", this.getStartDate());// 开始日期
			params.put("endDate", this.getEndDate());// 结束日期
			params.put("seatId", this.getSeatId());// 桌位ID
			// If no seat matches, items keeps only the root entry and seatName keeps its prior
			// value.
			Seat seat = baseService
					.get(Seat.class, this.getSeatId());
			if (seat != null) {
				this.seatName = seat.getName();
				// The area comes from the seat's own areaId, not the request's. Example: seat S1
				// in area A1 named Hall gives items [{"": label}, {A1: Hall}, {S1: seatName}].
				Area area1 = baseService
						.get(Area.class,
								seat.getAreaId());
				if (area1 != null) {
					this.areaName = area1.getName();
					Map<String, String> itTmp = new HashMap<String, String>();
					itTmp.put(seat.getAreaId(), this.areaName);// 区域ID和名称
					items.add(itTmp);
				}
				// The seat entry is appended even when the area lookup finds nothing, so items can
				// hold the root and seat entries only.
				Map<String, String> seatItem=new HashMap<String, String>();
				seatItem.put(this.getSeatId(), this.seatName);
				items.add(seatItem);
			}
		} catch (Exception ex) {
			// Fields filled before the failure stay in place, and SUCCESS is still returned so the
			// page renders with the recorded error.
			this.logger.error(ex.getLocalizedMessage(), ex);
			this.addActionError(ex.getMessage());
		}
		return SUCCESS;
	}

	public String listSeat() {
		try {
			this.seats = r003003Service.getSeatReport(this.getEntityId(), this
					.getStartDate(), this.getEndDate(), this.getAreaId());

			// 添加TOP区域
			Map<String, String> area0=new HashMap<String, String>();
			area0.put("",new String(mapService.getSourceValue("MULTI_000498", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId())));
			items.add(area0);
			
			params = new HashMap<String, String>();
			params.put("startDate", this.getStartDate());// 开始日期
			params.put("endDate", this.getEndDate());// 结束日期
			params.put("areaId", this.getAreaId());// 区域ID
			// The name comes from the request's areaId; when no area matches, items holds only the
			// root entry and areaName keeps its prior value.
			Area area = baseService
					.get(Area.class, this.getAreaId());
			if (area != null) {
				this.areaName = area.getName();
				Map<String, String> areaItem=new HashMap<String, String>();
				areaItem.put(this.getAreaId(), this.areaName);// 区域ID和名称
				items.add(areaItem);
			}
		} catch (Exception ex) {
			this.logger.error(ex.getLocalizedMessage(), ex);
			this.addActionError(ex.getMessage());
		}
		return SUCCESS;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIr003003Service(IR003003Service ir003003Service) {
		this.r003003Service = ir003003Service;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}
}
