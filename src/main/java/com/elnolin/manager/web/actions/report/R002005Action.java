/*
 * Supports two operation-log reports for the current entity over a date range and an optional
 * operation kind. listAccountOps returns account-operation rows and listChangeMenus returns
 * menu-change rows, both from the same service. For account operations, each row's comma-joined
 * order ids are split, and each id is looked up as an Order to get its inner code, so the view
 * receives per-order lists as well as a joined string. Both methods store their filters in params
 * and leave opKind out when it is null. Both log failures as action errors and still return
 * SUCCESS.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R002005AccountOp;
import com.elnolin.eatery.report.bo.R002005ChangeMenu;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.manager.report.service.IR002005Service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R002005Action extends AbstractReportAction{

	private static final long serialVersionUID = -4950645572019971079L;

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private IR002005Service r002005Service;

	private String menuKindId;
	
	private Integer opKind;

	private String startDate;

	private String endDate;

	private Map<String,String> params;

	private List<R002005ChangeMenu> changeMenus;
	
	private List<R002005AccountOp>accountOps;
	
	/**
	 * 操作记录详情
	 */
	public String listAccountOps(){
		try{
			this.accountOps = this.r002005Service.getAccountOpReport(this.getEntityId(), this.getStartDate(), this.getEndDate(), this.getOpKind());
			
			if(this.accountOps != null){
				for(R002005AccountOp accountOp : this.accountOps){
					String orderId = accountOp.getOrderId();
					if(orderId != null){
						// split drops trailing empty strings, so "a,b," yields two ids, and
						// rowCount always equals the size of the id list.
						String[] orderIds = orderId.split(",");
						accountOp.setOrderIds(Arrays.asList(orderIds));
						accountOp.setRowCount(orderIds.length);
						
						List<String> innerCodes = new ArrayList<String>();
						StringBuilder innerCodeBuilder = new StringBuilder();
						// Each id costs one baseService lookup. A missing order or a null inner
						// code becomes "", which keeps innerCodes aligned with orderIds by
						// position.
						for(String _orderId : orderIds){
							Order order = baseService.get(Order.class, _orderId);
							String innerCode = (order != null && order.getInnerCode() != null) ? order.getInnerCode() : "";
							innerCodeBuilder.append(innerCode).append(",");
							innerCodes.add(innerCode);
						}
						accountOp.setInnerCodes(innerCodes);
						
						// Removes only the final comma. For example, ids "a,b" with codes "12" and
						// none build "12,," and end as "12,", while innerCodes is ["12", ""].
						if(innerCodeBuilder.length() > 0){
							innerCodeBuilder.deleteCharAt(innerCodeBuilder.length() - 1);
						}
						accountOp.setInnerCode(innerCodeBuilder.toString());
					}
				}
			}
			this.params = new HashMap<String,String>();
			// The check is needed because toString on a null opKind would throw; when it is null
			// the key is simply absent.
			if(this.getOpKind() != null) this.params.put("opKind", this.getOpKind().toString());
			this.params.put("startDate",this.getStartDate());
			this.params.put("endDate", this.getEndDate());
		}catch(Exception e){
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}
	
	public String listChangeMenus(){
		try{
			// Unlike listAccountOps, the rows are used as the service returns them, with no lookup
			// per order.
			this.changeMenus = this.r002005Service.getChangeMenuReport(this.getEntityId(), this.getStartDate(), this.getEndDate(), this.getOpKind());
			this.params = new HashMap<String,String>();
			this.params.put("startDate",this.getStartDate());
			this.params.put("endDate", this.getEndDate());
			if(this.getOpKind() != null) this.params.put("opKind", this.getOpKind().toString());
		}catch(Exception e){
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public List<R002005AccountOp> getAccountOps() {
		return accountOps;
	}

	public String getEndDate() {
		return endDate;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public List<R002005ChangeMenu> getChangeMenus() {
		return changeMenus;
	}

	public String getStartDate() {
		return startDate;
	}

	@Override
	public String input() {
		return "input";
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIr002005Service(IR002005Service r002005Service) {
		this.r002005Service = r002005Service;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the menuKindId
	 */
	public String getMenuKindId() {
		return menuKindId;
	}

	/**
	 * @param menuKindId the menuKindId to set
	 */
	public void setMenuKindId(String menuKindId) {
		this.menuKindId = menuKindId;
	}

	/**
	 * @return the opKind
	 */
	public Integer getOpKind() {
		return opKind;
	}

	/**
	 * @param opKind the opKind to set
	 */
	public void setOpKind(Integer opKind) {
		this.opKind = opKind;
	}
	
}
