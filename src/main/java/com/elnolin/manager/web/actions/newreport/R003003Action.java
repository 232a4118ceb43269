/*
 * Produces seat ordering statistics at three levels. With no areaId it lists areas. With an areaId
 * but no seatId it lists the seats of that area. With a seatId it lists that seat's orders. Each
 * level rebuilds params and items. items holds single-entry id-to-name maps, starting with a
 * localized entry under the empty-string key, then the area and then the seat when they resolve.
 */
package com.elnolin.manager.web.actions.newreport;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 座位点菜统计
 */

@SuppressWarnings("rawtypes")
public class R003003Action extends AbstractJqGridAction<R003003Area> {
	private static final long serialVersionUID = -4950645572019971079L;
	private String areaId;
	private String areaName;
	private List<R003003Area> areas;
	@SuppressWarnings("unchecked")
	@Autowired(required = true)
	private IR003003Service ir003003Service;
	/**
	 * An ordered list of one-entry maps, in the order root entry (empty key), area id, then seat
	 * id, depending on which lookups succeed.
	 */
	private List<Map<String, String>> items;

	
	@Override
	public String execute() throws Exception {
		// areaId is checked first. For example, areaId " " with seatId "5" still goes to listArea,
		// and the seat is ignored.
		if(this.getAreaId()==null || this.getAreaId().trim().length()==0){
			// 按区域统计
			this.listArea();
		}else if((this.getSeatId()==null || this.getSeatId().trim().length()==0)){
			// 按座位统计
			this.listSeat();
		} else if((this.getSeatId()!=null && this.getSeatId().trim().length()>0)){
			// 点菜单列表
			this.listOrder();
		}
		// The list methods' SUCCESS return values are discarded. The result string comes from the
		// parent's execute, which runs after the fields are filled.
		return super.execute();
	}

	private Logger logger = LoggerFactory
			.getLogger(this.getClass());
	private List<R003003Order> orders;// 点菜
	private String seatId;
	private String seatName;// 座位名称

	private List<R003003Seat> seats;

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public List<R003003Area> getAreas() {
		return areas;
	}

	public List<Map<String, String>> getItems() {
		return items;
	}

	public List<R003003Order> getOrders() {
		return orders;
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
	

	/**
	 * 页面
	 *
	 */
	public String input() {
		return "input";
	}

	public String listArea() {
		try {
			areas = ir003003Service.getAreaReport(getEntityId(),
					getStartDate(), getEndDate());
			params = new HashMap<>();
			params.put("startDate", getStartDate());
			params.put("endDate", getEndDate());
			// At the area level no area is chosen, so areaName is set to the localized
			// MULTI_000298 text rather than an entity name.
			areaName = new String(mapService.getSourceValue(
					"MULTI_000298", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId()));
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}




	public String listOrder() {
		try {
			orders = ir003003Service.getOrderReport(getEntityId(),
					getStartDate(), getEndDate(), getSeatId());
			Map<String,String> map = new HashMap<String,String>();
			// The empty-string key marks the root entry, which always comes first in items.
			map.put("", new String(mapService.getSourceValue(
					"MULTI_000498", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId())));
			items= new ArrayList<Map<String,String>>();
			items.add(map);
			params = new HashMap<>();
			params.put("startDate", getStartDate());
			params.put("endDate", getEndDate());
			params.put("seatId", getSeatId());
			// If the seat is not found, items keeps only the root entry, and seatName and areaName
			// keep whatever the request set.
			Seat seat = baseService.get(Seat.class,getSeatId());
			if(seat!=null){
				seatName = seat.getName();
				Area area = baseService.get(Area.class,seat.getAreaId());
				if(area!=null){
					areaName = area.getName();
					Map<String,String> map1 = new HashMap<String,String>();
					map1.put(seat.getAreaId(), areaName);
					items.add(map1);
				}
				// The seat entry is added even when the area lookup failed, giving the sequence
				// root, then seat.
				Map<String,String> map1 = new HashMap<String,String>();
				map1.put(this.getSeatId(), seatName);
				items.add(map1);
				
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public String listSeat() {
		try {
			seats = ir003003Service.getSeatReport(getEntityId(),
					getStartDate(), getEndDate(), getAreaId());
			Map<String,String> map = new HashMap<String,String>();
			map.put("", new String(mapService.getSourceValue(
					"MULTI_000498", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId())));
			items= new ArrayList<Map<String,String>>();
			items.add(map);
			params = new HashMap<>();
			params.put("startDate", getStartDate());
			params.put("endDate", getEndDate());
			params.put("areaId", getAreaId());
			// If no Area matches areaId, items holds only the root entry, but the seat query above
			// has already run.
			Area area = baseService.get(Area.class,getAreaId());
			if(area!=null){
				areaName = area.getName();
				Map<String,String> map1 = new HashMap<String,String>();
				map1.put(this.getAreaId(), areaName);
				items.add(map1);
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}
	
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	@Override
	protected String getExcelReportFileName() {
		// A fixed name with no date range, unlike the localized date-stamped names used by other
		// reports.
		return "r003003.xls";
	}

}
