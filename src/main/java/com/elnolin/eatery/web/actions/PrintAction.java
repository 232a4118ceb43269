/*
 * Struts action whose PrintAccount asks printService to print the checkout bill for one point and
 * total pay record as the given operator, reporting the outcome in printRes.
 */
package com.elnolin.eatery.web.actions;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.produce.bo.Point;
import com.elnolin.eatery.server.IPrintService;

public class PrintAction extends ActionSupport {
	
	
	private static final long serialVersionUID = -3568448839712692196L;
	

	private IPrintService printService;
	
	
	/**
	 * 打印结帐单的参数
	 */
	private  String pointId;
	private  String totalPayId;
	private String operatorUserId;
	
	private String printRes;//打印好的结果标志
	
	
	
	public Point[] getPointAll() {
		return null;
	}

	public String PrintAccount() {
		try{
			// Passes true as the last argument on every call. Any exception leaves printRes at
			// "0", and the action still returns SUCCESS.
			printService.printAccount(pointId, totalPayId, operatorUserId, true);
			printRes ="1";// 1是打印成功，0是打印失败
		} catch(Exception e){
			printRes ="0";// 1是打印成功，0是打印失败
		}
		return SUCCESS;
	}
	
	public String PointAll(){
		return SUCCESS;
	}
	
	public void setPrintService(IPrintService printService) {
		this.printService = printService;
	}



	public String getPrintRes() {
		return printRes;
	}
	
	public void setPointId(String pointId) {
		this.pointId = pointId;
	}
	
	
	public void setTotalPayId(String totalPayId) {
		this.totalPayId = totalPayId;
	}
	
	public void setOperatorUserId(String operatorUserId) {
		this.operatorUserId = operatorUserId;
	}
	

}
