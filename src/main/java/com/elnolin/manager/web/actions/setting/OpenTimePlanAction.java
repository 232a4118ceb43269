/*
 * Saves and loads the current entity's opening-time plan through the open-time service. On load it
 * also renders the plan's end time, stored as a count of minutes, as an HH:mm string in endTimeStr
 * for the page.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.manager.cashdesk.service.IOpenTimeService;

/**
 * @Description描述：开业时间Action
 * 
 * 
 */
public class OpenTimePlanAction extends ActionSupport {

	private static final long serialVersionUID = 9054921972245005899L;

	private OpenTimePlan openTimePlan;
	private String endTimeStr;

	private IOpenTimeService openTimeService;

	public String save() {
		// The entity id always comes from Platform, overriding anything submitted, and the field
		// is then replaced by the plan the service returns.
		openTimePlan.setEntityId(Platform.getEntityId());
		openTimePlan=openTimeService.saveOpenTimePlan(openTimePlan);
		return SUCCESS;
	}

	public String find() {
		openTimePlan = openTimeService.getOpenTimePlan(Platform.getEntityId());
		endTimeStr=getSetTime();
		return SUCCESS;
	}

	/**
	 * 获取时间的初始值
	 * 把数据库中的分钟数转换成页面上HH:mm的格式
	 */
	private String getSetTime() {
		// E.g. 1350 minutes gives 1350/60 = 22 and 1350%60 = 30, so "22:30"; hours are not
		// wrapped, so 1500 gives "25:00".
		int totalMin=openTimePlan.getEndTime();
		//小时
		int hour=totalMin/60;
		//分钟
		int min=totalMin%60;
		
		return setValue(hour)+":"+setValue(min);
	}
	
	/**
	 * Zero-pads values below 10, e.g. 7 becomes "07"; other values print as they are.
	 */
	public String setValue(int v){
		if(v<10){
			return "0"+v;
		}
		return String.valueOf(v);
	}

	public OpenTimePlan getOpenTimePlan() {
		return openTimePlan;
	}

	public void setOpenTimePlan(OpenTimePlan openTimePlan) {
		this.openTimePlan = openTimePlan;
	}

	public void setOpenTimeService(IOpenTimeService openTimeService) {
		this.openTimeService = openTimeService;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

}
