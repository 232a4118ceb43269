/*
 * Admin action for reservation time slots, all held as TimeReservationVO for the current entity.
 * save and update mark a slot as kind 1, and save2 and update2 mark it as kind 2, before calling
 * IReserveTimeService, so one service handles both slot families. list and list2 load slots by two
 * different service queries, and only list builds the combined time text.
 */
package com.elnolin.manager.web.actions.reserve;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.reserve.vo.TimeReservationVO;
import com.elnolin.manager.reserve.service.IReserveTimeService;

import java.util.List;

/**
 * 预订时段
 */
public class ReserveTimeAction extends ActionSupport {

	private static final long         serialVersionUID = 6356905679767365933L;
	private IReserveTimeService         reserveTimeService;
	private List<TimeReservationVO>   timeReservationVOs;
	private TimeReservationVO         timeReservationVO;
	private String  reserveTimeId;
	private String[]                ids;
	/**
	 * Sent with ids to deleteTimes by remove().
	 */
	private Integer[] lastvers;

	public void setReserveTimeService(IReserveTimeService reserveTimeService) {
		this.reserveTimeService = reserveTimeService;
	}

	public String list() {
		timeReservationVOs = reserveTimeService.listTimeReservations(Platform.getEntityId());
		for (TimeReservationVO vo : timeReservationVOs) {
			// Display text is begin time, a '~' character, then end time.
			vo.setAtime(vo.getBtime() + '~' + vo.getEtime());
		}
		return SUCCESS;
	}

	public String list2() {
		// Loads through listReservationsByDate and leaves the combined text unset.
		timeReservationVOs = reserveTimeService.listReservationsByDate(Platform.getEntityId());	
		return SUCCESS;
	}

	public String find() {		
		// Does no work and just returns SUCCESS.
		return SUCCESS;
	}

	public String save() {
		// The entity id is always set from Platform, and the kind is set to 1 whatever the request
		// sent, before the service call.
		timeReservationVO.setEntityId(Platform.getEntityId());
		timeReservationVO.setKind((short) 1);
		// This save goes through findTimeByReservation, the only service call this method makes.
		reserveTimeService.findTimeByReservation(timeReservationVO);
		return SUCCESS;
	}
	
	/*保存 预约时段信息*/
	public String save2() {
		timeReservationVO.setEntityId(Platform.getEntityId());
		// Same as save() except kind 2.
		timeReservationVO.setKind((short) 2);
		reserveTimeService.findTimeByReservation(timeReservationVO);
		return SUCCESS;
	}

	public String update() {
		// Kind is forced to 1. Unlike save(), the entity id is not set here.
		timeReservationVO.setKind((short) 1);
		reserveTimeService.updateTimeReservation(timeReservationVO);
		return SUCCESS;
	}
	
	/*修改 预约时段信息*/
	public String update2() {
		timeReservationVO.setKind((short) 2);
		reserveTimeService.updateTimeReservation(timeReservationVO);
		return SUCCESS;
	}

	public String batchUpdate() {
		// The whole list goes to saveTimeReservations with no kind or entity id set here.
		reserveTimeService.saveTimeReservations(timeReservationVOs);
		return SUCCESS;
	}
	
	public String remove() {
		// ids and lastvers are passed unchanged to the service.
		reserveTimeService.deleteTimes(ids, lastvers);
		return SUCCESS;
	}

	public List<TimeReservationVO> getTimeReservationVOs() {
		return timeReservationVOs;
	}

	public void setTimeReservationVOs(List<TimeReservationVO> timeReservationVOs) {
		this.timeReservationVOs = timeReservationVOs;
	}

	public TimeReservationVO getTimeReservationVO() {
		return timeReservationVO;
	}

	public void setTimeReservationVO(TimeReservationVO timeReservationVO) {
		this.timeReservationVO = timeReservationVO;
	}

	public String getReserveTimeId() {
		return reserveTimeId;
	}

	public void setReserveTimeId(String reserveTimeId) {
		this.reserveTimeId = reserveTimeId;
	}

	/**
	 * @return the ids
	 */
	public String[] getIds() {
		return ids;
	}

	/**
	 * @param ids
	 *            the ids to set
	 */
	public void setIds(String[] ids) {
		this.ids = ids;
	}

	/**
	 * @return the lastvers
	 */
	public Integer[] getLastvers() {
		return lastvers;
	}

	/**
	 * @param lastvers
	 *            the lastvers to set
	 */
	public void setLastvers(Integer[] lastvers) {
		this.lastvers = lastvers;
	}
}
