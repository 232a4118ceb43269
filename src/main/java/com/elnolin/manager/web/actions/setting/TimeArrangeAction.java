/*
 * Serves the time-arrangement pages as a Struts2 action. list loads the arrangements for the
 * current entity from IEateryService; save, update and batchUpdate pass posted VOs on to it;
 * remove deletes by id together with version numbers. Posted values reach the fields through the
 * setters, and the page reads them back through the getters. find only returns SUCCESS, so
 * anything it shows comes from parameters bound to this request's fields.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.setting.vo.TimeArrangeVO;
import com.elnolin.manager.cashdesk.service.IEateryService;

import java.util.List;

public class TimeArrangeAction extends ActionSupport {

	private static final long serialVersionUID = 3347487035137170130L;

	private IEateryService eateryService;

	private List<TimeArrangeVO> timeArrangeVOs;

	private TimeArrangeVO timeArrangeVO;
	
	private String timeArrangeId;

	private String[] ids;

	/**
	 * The action passes ids and lastvers on unchanged; how the two arrays are matched up is
	 * decided by deleteTimeArrangesWithVersions.
	 */
	private Integer[] lastvers;

	public void setEateryService(IEateryService eateryService) {
		this.eateryService = eateryService;
	}

	/**
	 * Platform.getEntityId() scopes the list to the current entity, the same value save writes
	 * into each new VO.
	 */
	public String list() {
		timeArrangeVOs = eateryService.listTimeArranges(Platform.getEntityId());
		return SUCCESS;
	}
	
	public String find() {
		return SUCCESS;
	}
	
	/**
	 * entityId is taken from the platform, not from the posted VO. timeArrangeVO must be posted.
	 */
	public String save() {
		this.timeArrangeVO.setEntityId(Platform.getEntityId());
		eateryService.saveTimeArrange(this.timeArrangeVO);
		return SUCCESS;
	}

	/**
	 * Unlike save, update does not set entityId, so the VO is sent with whatever entityId was
	 * posted.
	 */
	public String update() {
		eateryService.updateTimeArrange(this.timeArrangeVO);
		return SUCCESS;
	}
	
	/**
	 * Each VO is sent in its own updateTimeArrange call, in list order. A null or empty list does
	 * nothing.
	 */
	public String batchUpdate() {
		if(timeArrangeVOs != null && timeArrangeVOs.size() >0) {
			for(int i=0;i<timeArrangeVOs.size();i++) {
				eateryService.updateTimeArrange(timeArrangeVOs.get(i));
			}
		}
		return SUCCESS;
	}

	/**
	 * Removal goes through deleteTimeArrangesWithVersions with ids and lastvers.
	 */
	public String remove() {
		eateryService.deleteTimeArrangesWithVersions(ids, lastvers);
		return SUCCESS;
	}

	public List<TimeArrangeVO> getTimeArrangeVOs() {
		return timeArrangeVOs;
	}

	public TimeArrangeVO getTimeArrangeVO() {
		return timeArrangeVO;
	}

	public void setTimeArrangeVOs(List<TimeArrangeVO> timeArrangeVOs) {
		this.timeArrangeVOs = timeArrangeVOs;
	}

	public void setTimeArrangeVO(TimeArrangeVO timeArrangeVO) {
		this.timeArrangeVO = timeArrangeVO;
	}

	public String getTimeArrangeId() {
		return timeArrangeId;
	}

	public void setTimeArrangeId(String timeArrangeId) {
		this.timeArrangeId = timeArrangeId;
	}

	public String[] getIds() {
		return ids;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public Integer[] getLastvers() {
		return lastvers;
	}

	public void setLastvers(Integer[] lastvers) {
		this.lastvers = lastvers;
	}
	
}
