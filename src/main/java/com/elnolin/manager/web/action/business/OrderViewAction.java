/*
 * Builds today's order overview: the business time slots, warning counts, settled and unsettled
 * totals, the bill list, and seats grouped by area with open and total counts. list() does all of
 * this in one pass, writing fields that the view reads through getters. find() loads the instances
 * for a single orderId. The request values areaId, timeArrangeId and orderId must be set before
 * either method runs, and the services are injected through their setters.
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
import com.elnolin.eatery.work.vo.SeatAccountVO;
import com.elnolin.manager.business.service.IBusinessService;
import com.elnolin.manager.cashdesk.service.IEateryService;
import com.elnolin.manager.setting.service.ISeatService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanUtils;

public class OrderViewAction extends ActionSupport {

	/**
	 * 订单介绍页面
	 */
	private static final long serialVersionUID = -4749726244096483713L;

	private IEateryService eateryService;
	private IBusinessService businessService;
	private ISeatService seatService;


	private List<TimeArrangeVO> timeArrangeVOs;

	private List<Area> areas;

	private String areaId;

	private String timeArrangeId;

	private List<OrderBillShowVO> orderBillShowVOs;

	/**
	 * seatCount, openCount and orderCount are all worked out in list(); openCount is only raised
	 * inside addSeatToArea.
	 */
	private int seatCount;
	private int openCount;
	private int orderCount;

	private int warnCount;
	private int ratioCount;
	private Double totalAmount;

	/**
	 * finishAmount and doingAmount are reset to zero at the start of list(), and their sum becomes
	 * totalAmount.
	 */
	private Double finishAmount;
	private Double doingAmount;

	private String orderId;
	
	private List<Instance> instances;

	private List<AreaSeatAccountVO> areaSeatAccountVOs;

	/**
	 * Wraps the single orderId in a one-element array and keeps the returned instances for the
	 * view.
	 */
	public String find() {

		this.instances = businessService.getInstancesByIds(new String[] { orderId });

		return SUCCESS;
	}

	public String list() {
		// These must start at zero, not null, because finishAmount is built with += and a null
		// Double would throw on unboxing.
		this.totalAmount = 0D;
		this.finishAmount = 0D;
		this.doingAmount = 0D;

		Date dateTime = new Date();

		// 把餐厅业务时间段设置到页面

		timeArrangeVOs = eateryService.listTimeArranges(Platform.getEntityId());

		// The placeholder goes in at index 0 with no id, so the id match below never selects it
		// and choosing it keeps the whole day.
		addNullTimeArrange();

		// 获取时间段
		Date beginTime = TimeUtil.getDateTimeByTime(dateTime,0,0,0);
		// By default the range covers the whole current day, from 00:00:00 to 23:59:59.
		Date endTime = TimeUtil.getDateTimeByTime(dateTime,23,59,59);

	
		TimeArrangeVO selectTimeArrangeVO = null;
		if (!StringUtil.isEmpty(timeArrangeId)) {
			for (TimeArrangeVO vo : timeArrangeVOs) {
				// 根据时间段获取相关信息

				if (vo.getId() != null && vo.getId().equals(timeArrangeId)) {
					selectTimeArrangeVO = vo;
					break;
				}
			}
			// If the id matches no slot, the whole-day range stays in place.
			if (selectTimeArrangeVO != null) {
				
				//设置开始时间和结束时间
				Integer beginHour = selectTimeArrangeVO.getBeginTime()/60;
				// A slot's times are minutes from midnight, split into hour and minute; for
				// example 690 gives 690/60=11 and 690%60=30, which is 11:30.
				Integer beginMinute = selectTimeArrangeVO.getBeginTime()%60;
				Integer endHour = selectTimeArrangeVO.getEndTime()/60;
				Integer endMinute = selectTimeArrangeVO.getEndTime()%60;
				
				beginTime = TimeUtil.getDateTimeByTime(dateTime,beginHour,beginMinute,0);

				// The end uses second 59, so the last minute of the slot is included.
				endTime = TimeUtil.getDateTimeByTime(dateTime,endHour,endMinute,59);
				 
			}

		}

		List<?> warnLines = businessService.getSummaryLinesForRange(beginTime, endTime, areaId);
		List<?> allLines = businessService.getSummaryLines(beginTime, endTime);
		// Only the area-filtered range list sets warnCount; the unfiltered allLines is used later
		// for each seat's warning flag.
		this.warnCount = warnLines.size();

		// 获取已经结算单的金额相关
		List<HaveBillTotalPayVo> haveBillTotalPays = businessService.getBillTotalPays(areaId);

		// 查询没有结算单的数量相关
		CountNoBillOrderInfoVo countNoBillOrderInfoVo=businessService.countNoBillOrders(areaId);
		if (haveBillTotalPays != null && haveBillTotalPays.size() > 0) {
			for (HaveBillTotalPayVo vo : haveBillTotalPays) {
				this.finishAmount += vo.getRecieveAmount();

				// Each settled bill adds its received amount, and each bill with a ratio under 100
				// adds one; for example ratios 100, 90 and 85 add 2.
				ratioCount = ratioCount + (vo.getRatio().doubleValue() < 100 ? 1 : 0);
			}

		}

		doingAmount=countNoBillOrderInfoVo.getDoingAmount();
		// A null unsettled amount becomes zero so that the sum for totalAmount cannot throw on
		// unboxing.
		if(doingAmount==null){
			doingAmount=0D;
		}

		// 上面是结算单的销售情况汇总

		orderBillShowVOs = businessService.getOrderBillShowsByShop(areaId);

		// The service must return a list here, not null, because size() is called on it straight
		// away.
		orderCount = orderBillShowVOs.size();

		// For example, 300.5 settled plus 120 unsettled gives 420.5.
		totalAmount = doingAmount + finishAmount;



		// 按区域及座位的方式组织账单数据

		areas = seatService.listAreas();

		List<Seat> seats = null;
		areaSeatAccountVOs = new ArrayList<AreaSeatAccountVO>();
		// When areaId is given, only the matching area gets a grouping entry; an empty areaId
		// keeps every area, and each entry starts with an empty seat list.
		for (Area area : areas) {
			if (!StringUtil.isEmpty(areaId) && !areaId.equals(area.getId())) {
				continue;
			}
			AreaSeatAccountVO areaSeatAccount = new AreaSeatAccountVO();
			// Spring copies the properties whose names match, including the id that addSeatToArea
			// uses to match seats to areas.
			BeanUtils.copyProperties(area, areaSeatAccount);
			areaSeatAccount.setSeatAccountVOs(new ArrayList<SeatAccountVO>());
			areaSeatAccountVOs.add(areaSeatAccount);
		}

		// The placeholder is only added to areas after the grouping list is built, so it never
		// gets a grouping entry of its own.
		addNullArea();

		seats = seatService.listSeats(areaId, null);
		SeatAccountVO seatAccountVO = null;
		this.seatCount = seats.size();
		for (Seat seat : seats) {
			seatAccountVO = new SeatAccountVO();
			// init() runs before the copy, so the copied seat values take precedence over anything
			// init sets.
			seatAccountVO.init();
			BeanUtils.copyProperties(seat, seatAccountVO);

			// 设置预警标志
			seatAccountVO.setIsWarn(allLines.contains(seat.getId()) ? Base.TRUE : Base.FALSE);

			// 设置账单信息列表
			if (orderBillShowVOs != null && orderBillShowVOs.size() > 0) {
				for (OrderBillShowVO vo : orderBillShowVOs) {
					// Every bill is offered to every seat; which bills a seat keeps is decided
					// inside addOrderBillShowVO.
					seatAccountVO.addOrderBillShowVO(vo);
				}
			}

			addSeatToArea(areaSeatAccountVOs, seatAccountVO);

		}
		return SUCCESS;
	}

	/**
	 * Puts a nameless-id Area first in the area list shown to the view.
	 */
	private void addNullArea() {
		Area nullArea = new Area();
		nullArea.setName("MULTI_000298");
		areas.add(0, nullArea);
	}

	/**
	 * Adds a slot with no id and zero begin and end times, to stand first in the list of slots.
	 */
	private void addNullTimeArrange() {
		TimeArrangeVO nullTimeArrange = new TimeArrangeVO();
		nullTimeArrange.setBeginTime(0);
		nullTimeArrange.setEndTime(0);
		nullTimeArrange.setName("MULTI_000294");
		timeArrangeVOs.add(0, nullTimeArrange);
	}

	/**
	 * Searches the groups in order and adds the seat to the first one whose id equals the seat's
	 * areaId. A seat whose area has no group is dropped and does not count toward openCount.
	 */
	private void addSeatToArea(List<AreaSeatAccountVO> areaSeatAccountVOs, SeatAccountVO seatAccountVO) {
		if (areaSeatAccountVOs == null || areaSeatAccountVOs.size() == 0) {
			return;
		}

		for (AreaSeatAccountVO areaSeatAccountVO : areaSeatAccountVOs) {
			if (areaSeatAccountVO.getId().equals(seatAccountVO.getAreaId())) {
				areaSeatAccountVO.getSeatAccountVOs().add(seatAccountVO);
				// isOpen is checked for null first because comparing a null Integer with 1 would
				// throw.
				if (seatAccountVO.getIsOpen() != null && seatAccountVO.getIsOpen() == 1) {
					this.openCount++;
				}
				break;
			}
		}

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

	public List<OrderBillShowVO> getOrderBillShowVOs() {
		return orderBillShowVOs;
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

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public List<TimeArrangeVO> getTimeArrangeVOs() {
		return timeArrangeVOs;
	}

	public void setTimeArrangeVOs(List<TimeArrangeVO> timeArrangeVOs) {
		this.timeArrangeVOs = timeArrangeVOs;
	}

	public List<Area> getAreas() {
		return areas;
	}

	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}

	public void setEateryService(IEateryService eateryService) {
		this.eateryService = eateryService;
	}

	public List<Instance> getInstances() {
		return instances;
	}

	public void setInstances(List<Instance> instances) {
		this.instances = instances;
	}

	public void setSeatService(ISeatService seatService) {
		this.seatService = seatService;
	}
	

}
