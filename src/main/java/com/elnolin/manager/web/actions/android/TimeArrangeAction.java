/*
 * Struts actions for time arrangements. list loads the current entity's arrangements into
 * timeArrangeVOs for the view. save, update and remove decode JSON request parameters with Gson
 * and pass the result to the eatery service. The matching setter must run before each action, and
 * every action returns SUCCESS.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.setting.vo.TimeArrangeVO;
import com.elnolin.manager.cashdesk.service.IEateryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class TimeArrangeAction extends ActionSupport{

	private static final long serialVersionUID = 5864724983728007161L;

	/**
	 * json操作CLASS;
	 */
	private Gson gson = new Gson();

	@Autowired(required = true)
	private IEateryService eateryService;
	
	private List<TimeArrangeVO> timeArrangeVOs;
	
	/**
	 * 删除时间安排ID列表
	 */
	private String idsStr;
	
	/**
	 * vo转换成的json字符串
	 */
	private String timeArrangeVOStr;

	public String list(){		
		// Arrangements are scoped to the entity id that Platform reports for the current request.
		timeArrangeVOs = eateryService.listTimeArranges(Platform.getEntityId());
		return SUCCESS;
	}
	
	public String save(){
		// The JSON in timeArrangeVOStr is mapped field by field onto a TimeArrangeVO, and update
		// decodes its input the same way.
		TimeArrangeVO timeArrangeVO = gson.fromJson(timeArrangeVOStr, TimeArrangeVO.class);
		eateryService.saveTimeArrange(timeArrangeVO);		
		return SUCCESS;
	}
	
	public String update(){
		TimeArrangeVO timeArrangeVO = gson.fromJson(timeArrangeVOStr, TimeArrangeVO.class);
		eateryService.updateTimeArrange(timeArrangeVO);	
		return SUCCESS;
	}
	
	public String remove() {
		// idsStr holds a JSON array of strings. For example, ["a","b"] becomes a two-element array
		// that is deleted in one service call.
		String[] ids = gson.fromJson(idsStr, String[].class);
		eateryService.deleteTimeArranges(ids);
		return SUCCESS;
	}

	public List<TimeArrangeVO> getTimeArrangeVOs() {
		return timeArrangeVOs;
	}


	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}


	public void setTimeArrangeVOStr(String timeArrangeVOStr) {
		this.timeArrangeVOStr = timeArrangeVOStr;
	}
	
	
}
