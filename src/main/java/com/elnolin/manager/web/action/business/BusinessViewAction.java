/*
 * Struts action for the business dashboard and order details. list() gathers today's figures from
 * IBusinessService, IEateryService and ISeatService, narrowed by the request's areaId and
 * timeArrangeId when they are given. It fills the count and amount fields, then builds one
 * AreaSeatAccountVO per shown area and attaches seats to it through addSeatToArea. find() loads
 * the order line instances for the posted orderIds and groups them by order id. Services arrive
 * through setters, and results leave through getters for the view.
 */
package com.elnolin.manager.web.action.business;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.setting.vo.TimeArrangeVO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.TimeUtil;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.eatery.work.vo.AreaSeatAccountVO;
import com.elnolin.eatery.work.vo.CountNoBillOrderInfoVo;
import com.elnolin.eatery.work.vo.HaveBillTotalPayVo;
import com.elnolin.eatery.work.vo.OrderBillShowVO;
import com.elnolin.eatery.work.vo.OrderInstanceVO;
import com.elnolin.eatery.work.vo.SeatAccountVO;
import com.elnolin.eatery.work.vo.TodayWarnVO;
import com.elnolin.manager.business.service.IBusinessService;
import com.elnolin.manager.cashdesk.service.IEateryService;
import com.elnolin.manager.setting.service.ISeatService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;

/**
 * 获取营业数据和预警信息
 * 
 * 
 */
public class BusinessViewAction extends ActionSupport {
	private static final long serialVersionUID = 786250478351777532L;
	private ISeatService seatService;

	private IBusinessService businessService;
	private List<AreaSeatAccountVO> areaSeatAccountVOs;

	private List<Area> areas;

	private IEateryService eateryService;
	private List<TimeArrangeVO> timeArrangeVOs;
	private String areaId;
	private String timeArrangeId;
	/**
	 * Number of seats that listSeats returns for the current area filter.
	 */
	private int seatCount;
	/**
	 * Seats placed in a shown area whose isOpen is 1; addSeatToArea increments it.
	 */
	private int openCount;
	/**
	 * Size of orderBillShowVOs after list() runs.
	 */
	private int orderCount;
	/**
	 * Size of the in-range warning list from getSummaryLinesForRange.
	 */
	private int warnCount;
	// ratio 低于 100 的账单数
	private int ratioCount;
	// 总消费
	private Double totalAmount;
	// 已结单金额
	private Double finishAmount;
	// 消耗中
	private Double doingAmount;
	private String[] orderIds;

	private List<OrderInstanceVO> orderInstanceVOs;
	private Integer doingNum;
	private List<OrderBillShowVO> orderBillShowVOs;

	/**
	 * 营业数据视图
	 * 
	 * @return
	 */
	public String list() {
		// The Double totals are reset here because the += below would fail when unboxing a null
		// field.
		totalAmount = 0.0d;
		finishAmount = 0.0d;
		doingAmount = 0.0d;
		Date nowDate = new Date();
		timeArrangeVOs = eateryService.listTimeArranges(Platform.getEntityId());
		// Prepends an entry with a null id and times of 0 to 0; the loop below skips null ids, so
		// picking this entry keeps the whole-day window.
		addDefaultTimeArrange();
		// The default window is all of today, from 00:00:00 to 23:59:59.
		Date beginDate = TimeUtil.getDateTimeByTime(nowDate,
				0, 0, 0);
		Date endDate = TimeUtil.getDateTimeByTime(nowDate,
				23, 59, 59);
		TimeArrangeVO timeArrangeSelect = null;
		// With no timeArrangeId, or one that matches no entry, the whole-day window stands.
		if (!StringUtil.isEmpty(timeArrangeId)) {
			for (TimeArrangeVO timeArrangeVO : timeArrangeVOs) {
				if (timeArrangeVO.getId() != null
						&& timeArrangeVO.getId().equals(timeArrangeId)) {
					timeArrangeSelect = timeArrangeVO;
					break;
				}
			}
			if (timeArrangeSelect != null) {
				// Begin and end times are minutes from midnight: a beginTime of 690 gives
				// 11:30:00, and an endTime of 840 gives 14:00:59 because the end keeps second 59.
				Integer beginHour = timeArrangeSelect.getBeginTime() / 60;
				Integer beginMinu = timeArrangeSelect.getBeginTime() % 60;
				Integer endHour = timeArrangeSelect.getEndTime() / 60;
				Integer endMinu = timeArrangeSelect.getEndTime() % 60;

				beginDate = TimeUtil.getDateTimeByTime(nowDate,
						beginHour, beginMinu, 0);
				endDate = TimeUtil.getDateTimeByTime(nowDate,
						endHour, endMinu, 59);
			}
		}

		// 用餐时间范围内的预警信息
		List<String> todayRangeWarnVOs = businessService
				.getSummaryLinesForRange(beginDate, endDate, areaId);
		// 用餐时间范围外的预警信息
		List<String> todayWarns = businessService.getSummaryLines(
				beginDate, endDate);
		// 用餐时间范围内的总预警数
		warnCount = todayRangeWarnVOs.size();
		// Settled bills feed finishAmount and ratioCount; the unbilled summary fetched next feeds
		// doingAmount.
		List<HaveBillTotalPayVo> haveBillList = businessService
				.getBillTotalPays(areaId);
		CountNoBillOrderInfoVo countNoBillVo = businessService
				.countNoBillOrders(areaId);
		if (haveBillList != null && haveBillList.size() > 0) {
			for (HaveBillTotalPayVo billTotalPayVo : haveBillList) {
				finishAmount += billTotalPayVo.getRecieveAmount();
				// A bill counts toward ratioCount when its ratio is under 100: ratios of 80, 100
				// and 95.5 add 2.
				ratioCount += billTotalPayVo.getRatio().doubleValue() < 100.0 ? 1 : 0;
			}
		}
		// A null doing amount is read as 0. For example, 120.5 in progress plus 300 finished gives
		// a totalAmount of 420.5.
		doingAmount = countNoBillVo.getDoingAmount() == null ? 0
				: countNoBillVo.getDoingAmount();
		// 显示所有的订单
		orderBillShowVOs = businessService.getOrderBillShowsByShop(areaId);
		orderCount = orderBillShowVOs.size();
		totalAmount = doingAmount + finishAmount;
		// 获取所有的区域
		areas = seatService.listAreas();
		areaSeatAccountVOs = new ArrayList<AreaSeatAccountVO>();
		for (Area area : areas) {
			// An empty areaId keeps every area; otherwise only the area with an equal id gets a
			// VO, so seats of other areas find no bucket in addSeatToArea.
			if (StringUtil.isEmpty(areaId) || areaId.equals(area.getId())) {
				AreaSeatAccountVO areaSeatAccountVO = new AreaSeatAccountVO();
				// Copies properties with matching names, including id, which addSeatToArea matches
				// against each seat's areaId.
				BeanUtils.copyProperties(area, areaSeatAccountVO);
				areaSeatAccountVO
						.setSeatAccountVOs(new ArrayList<SeatAccountVO>());
				areaSeatAccountVOs.add(areaSeatAccountVO);
			}
		}
		// Runs after the VO list is built, so the id-less placeholder appears only in areas and
		// never receives seats.
		addDefaultArea();
		List<Seat> seats = seatService.listSeats(areaId, null);
		SeatAccountVO seatAccountVO = null;
		// seatCount includes every returned seat, even one whose area has no bucket and so is
		// never counted in openCount.
		seatCount = seats.size();
		for (Seat seat : seats) {
			seatAccountVO = new SeatAccountVO();
			seatAccountVO.init();
			// Runs after init(), so copied seat values replace anything init() set on properties
			// with the same names.
			BeanUtils.copyProperties(seat, seatAccountVO);
			// 判断预警信息是否处于高峰期范围内
			if (todayWarns.contains(seat.getId())) {
				// A seat is flagged when its id appears among the strings returned by
				// getSummaryLines.
				seatAccountVO.setIsWarn(Base.TRUE);
			} else {
				seatAccountVO.setIsWarn(Base.FALSE);
			}
			// 将未下单的订单添加到座位下面
			if (orderBillShowVOs != null && orderBillShowVOs.size() > 0) {
				// Each seat's VO is handed the whole shop-wide list, one entry at a time, so 10
				// seats and 4 orders make 40 addOrderBillShowVO calls.
				for (OrderBillShowVO orderBillShowVO : orderBillShowVOs) {
					seatAccountVO.addOrderBillShowVO(orderBillShowVO);
				}
			}
			// Must follow the copy and the warn flag, because addSeatToArea reads areaId and
			// isOpen from the VO.
			addSeatToArea(areaSeatAccountVOs, seatAccountVO);
		}
		return SUCCESS;
	}

	/**
	 * 显示下单详情
	 * 
	 * @return
	 */
	public String find() {
		// Grouping keeps each order's instances in the order the service returned them; for
		// example, A(o1), B(o2), C(o1) become o1:[A, C] and o2:[B].
		List<Instance> instances = businessService.getInstancesByIds(orderIds);
		Map<String, List<Instance>> instanceMaps = new HashMap<String, List<Instance>>();
		for (Instance instance : instances) {
			if (!instanceMaps.containsKey(instance.getOrderId())) {
				instanceMaps.put(instance.getOrderId(), new ArrayList<Instance>());
			}
			instanceMaps.get(instance.getOrderId()).add(instance);
		}
		orderInstanceVOs = new ArrayList<OrderInstanceVO>();
		OrderInstanceVO orderInstanceVO = null;
		// HashMap iteration order is unspecified, so orderInstanceVOs follows no set order of
		// order ids.
		for (Map.Entry<String, List<Instance>> entrys : instanceMaps.entrySet()) {
			orderInstanceVO = new OrderInstanceVO();
			orderInstanceVO.setOrderId(entrys.getKey());
			orderInstanceVO.setInstances(entrys.getValue());
			orderInstanceVOs.add(orderInstanceVO);
		}
		return SUCCESS;
	}

	/**
	 * 在区域列表最前面添加默认区域
	 */
	private void addDefaultArea() {
		// The placeholder carries only a name and no id; index 0 puts it first in the list the
		// view shows.
		Area area = new Area();
		area.setName("MULTI_000298");
		areas.add(0, area);

	}

	/**
	 * 添加时间选择范围
	 * 
	 */
	private void addDefaultTimeArrange() {
		// Begin and end of 0 minutes with no id; inserted at index 0 so it heads the time-range
		// choices.
		TimeArrangeVO timeArrangeVO = new TimeArrangeVO();
		timeArrangeVO.setBeginTime(0);
		timeArrangeVO.setEndTime(0);
		timeArrangeVO.setName("MULTI_000294");
		timeArrangeVOs.add(0, timeArrangeVO);
	}

	/**
	 * Adds the seat to the first VO whose id equals the seat's areaId and counts it in openCount
	 * when isOpen is 1; a seat with no matching VO is not added and not counted.
	 */
	private void addSeatToArea(List<AreaSeatAccountVO> areaSeatAccountVOs,
			SeatAccountVO seatAccountVO) {
		// 查找座位所属的区域
		if (areaSeatAccountVOs != null && areaSeatAccountVOs.size() != 0) {
			for (AreaSeatAccountVO areaSeatAccountVO : areaSeatAccountVOs) {
				// Calls equals on the VO's id, which copyProperties filled from the area.
				if (areaSeatAccountVO.getId().equals(seatAccountVO.getAreaId())) {
					areaSeatAccountVO.getSeatAccountVOs().add(seatAccountVO);
					if (seatAccountVO.getIsOpen() != null
							&& seatAccountVO.getIsOpen().shortValue() == 1) {
						openCount++;
					}
					break;
				}
			}
		}
	}

	public List<AreaSeatAccountVO> getAreaSeatAccountVOs() {
		return areaSeatAccountVOs;
	}

	public void setAreaSeatAccountVOs(List<AreaSeatAccountVO> areaSeatAccountVOs) {
		this.areaSeatAccountVOs = areaSeatAccountVOs;
	}

	public void setSeatService(ISeatService seatService) {
		this.seatService = seatService;
	}

	public void setBusinessService(IBusinessService businessService) {
		this.businessService = businessService;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getTimeArrangeId() {
		return timeArrangeId;
	}

	public void setTimeArrangeId(String timeArrangeId) {
		this.timeArrangeId = timeArrangeId;
	}

	public void setEateryService(IEateryService eateryService) {
		this.eateryService = eateryService;
	}

	public List<TimeArrangeVO> getTimeArrangeVOs() {
		return timeArrangeVOs;
	}

	public void setTimeArrangeVOs(List<TimeArrangeVO> timeArrangeVOs) {
		this.timeArrangeVOs = timeArrangeVOs;
	}

	public int getSeatCount() {
		return seatCount;
	}

	public void setSeatCount(int seatCount) {
		this.seatCount = seatCount;
	}

	public int getOpenCount() {
		return openCount;
	}

	public void setOpenCount(int openCount) {
		this.openCount = openCount;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public int getWarnCount() {
		return warnCount;
	}

	public void setWarnCount(int warnCount) {
		this.warnCount = warnCount;
	}

	public int getRatioCount() {
		return ratioCount;
	}

	public void setRatioCount(int ratioCount) {
		this.ratioCount = ratioCount;
	}

	public Double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public Double getFinishAmount() {
		return finishAmount;
	}

	public void setFinishAmount(Double finishAmount) {
		this.finishAmount = finishAmount;
	}

	public Double getDoingAmount() {
		return doingAmount;
	}

	public void setDoingAmount(Double doingAmount) {
		this.doingAmount = doingAmount;
	}

	public List<Area> getAreas() {
		return areas;
	}

	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}

	public String[] getOrderIds() {
		return orderIds;
	}

	public void setOrderIds(String[] orderIds) {
		this.orderIds = orderIds;
	}

	public List<OrderInstanceVO> getOrderInstanceVOs() {
		return orderInstanceVOs;
	}

	public void setOrderInstanceVOs(List<OrderInstanceVO> orderInstanceVOs) {
		this.orderInstanceVOs = orderInstanceVOs;
	}

	public Integer getDoingNum() {
		return doingNum;
	}

	public void setDoingNum(Integer doingNum) {
		this.doingNum = doingNum;
	}

	public List<OrderBillShowVO> getOrderBillShowVOs() {
		return orderBillShowVOs;
	}

}
