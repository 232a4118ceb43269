/*
 * Wraps one InstanceGetBill record for printing: the constructor resolves display values once
 * (area name, waiter name, start time, order number, people count, memo, pantry point name)
 * through the platform's cache and base services and stores them in fields. Almost every other
 * accessor reads or writes the wrapped record directly. The formatting helpers getAreaSeat,
 * getNumAndUnit and getWname combine record fields and resolved names into print-ready strings.
 * Values resolved in the constructor are not refreshed when the record or its ids change later.
 */
package com.elnolin.embed.service.print.vo;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.kitchen.bo.InstanceGetBill;
import com.elnolin.kitchen.bo.Pantry;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class InstanceGetBillVO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared by all instances; prints at most two fraction digits and drops trailing zeros, e.g.
	 * 2.0 prints "2", 1.50 prints "1.5", 3.456 prints "3.46".
	 */
	private static final NumberFormat nf = new DecimalFormat("##.##");
	
	/**
	 * Target of nearly every getter and setter below, so it must be set before any of them are
	 * called.
	 */
	private InstanceGetBill instanceGetBill;

	/**
	 * Stays null when the record has a blank area id or the cache has no area for it.
	 */
	private String areaName= null;
	
	private String waiter = null;
	
	private Date startTime = null;
	
	/**
	 * Resolved only when the record's order is found as well as the pantry, so a valid pantry id
	 * still leaves this null for a missing order.
	 */
	private String pantryPoint = null;
	/**
	 * 订单号
	 */
	private int code = 0;
	
	/**
	 * 用餐人数
	 */
	private int peopleCount = 0;
	/**
	 * 备注
	 */
	private String memo = null;
	
	

	/**
	 * Creates an empty record so the delegating setters can fill it without a null target.
	 */
	public InstanceGetBillVO() {
		super();
		instanceGetBill = new InstanceGetBill();
	}

	/**
	 * Looks up its services from the platform bean factory on each construction; the record and
	 * its createTime must be non-null, because createTime is unboxed into a Date.
	 */
	public InstanceGetBillVO(InstanceGetBill instanceGetBill){
		super();
		this.instanceGetBill = instanceGetBill;
		
		ICacheService cacheService = Platform.getBeanFactory().getBean(ICacheService.class);
		IBaseService baseService = Platform.getBeanFactory().getBean(IBaseService.class);
		
		// A blank id skips the lookup, leaving the name null rather than querying the cache.
		if (StringUtils.isNotBlank(instanceGetBill.getAreaId())){
			Area area = cacheService.getAreaById(instanceGetBill.getAreaId());
			if (area != null){
				areaName = area.getName();
			}
		}
		if (StringUtils.isNotBlank(instanceGetBill.getWorkerId())){
			User user = cacheService.getUserById(instanceGetBill.getWorkerId());
			if (user != null){
				waiter = user.getName();
			}
		}
		
		startTime = new Date(instanceGetBill.getCreateTime());
		
		//订单号 用餐人数 用户备注
		Order order = baseService.get(Order.class, instanceGetBill.getOrderId());
		// With no order found, code and peopleCount keep 0, memo stays null and the pantry name is
		// never looked up.
		if(order != null ){
			this.peopleCount = order.getPeopleCount();
			this.code = order.getCode();			
			this.memo = order.getMemo();
			
			if (StringUtils.isNotBlank(instanceGetBill.getPantryPointId())){
				Pantry pantry = cacheService.getPantryById(instanceGetBill.getPantryPointId());
				if (pantry != null){
					pantryPoint = pantry.getName();
				}
			}
		}
	}
	
	/**
	 * Three cases: both blank gives "(无)"; blank area gives the seat name alone; otherwise, e.g.
	 * area "大厅" and seat "A1", gives "大厅-A1". The seat comes from the record, the area from the
	 * name resolved at construction.
	 */
	public String getAreaSeat(){
		StringBuilder sb = new StringBuilder();
		if (StringUtils.isBlank(areaName)){
			if (StringUtils.isBlank(getSeatName())){
				return "(无)";
			}else{
				return getSeatName();
			}
		}else{
			sb.append(areaName).append("-").append(getSeatName());
			return sb.toString();
		}
	}
	/**
	 * True only when an account unit is present and differs from the ordinary unit by exact,
	 * case-sensitive comparison; e.g. account unit "斤" with unit "份" is true, while "份" with "份"
	 * or a blank account unit is false.
	 */
	public boolean isTwoAccount(){
		if (StringUtils.isBlank(instanceGetBill.getAccountUnit())){
			return false;
		}else{
			if (!instanceGetBill.getAccountUnit().equals(instanceGetBill.getUnit())){
				return true;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * With two units it prints account quantity first, e.g. realAccountNum 1.5 "斤" and realNum 2.0
	 * "份" give "1.5斤/2份"; otherwise only "2份".
	 */
	public String getNumAndUnit(){
		StringBuilder sb = new StringBuilder();
		if (isTwoAccount()){
			sb.append(nf.format(instanceGetBill.getRealAccountNum())).append(instanceGetBill.getAccountUnit()).append("/")
				.append(nf.format(instanceGetBill.getRealNum())).append(instanceGetBill.getUnit());
		}else{
			sb.append(nf.format(instanceGetBill.getRealNum())).append(instanceGetBill.getUnit());
		}
		
		return sb.toString();
	}
	
	/**
	 * Marks dishes on hold by prefixing "(待)" when isWait equals Base.TRUE, e.g. "(待)" followed by
	 * the menu name; any other value leaves the plain menu name.
	 */
	public String getWname(){
		StringBuilder sb = new StringBuilder();
		if (Base.TRUE.equals(instanceGetBill.getIsWait())){
			sb.append("(待)");
		}else{
			sb.append("");
		}
		
		sb.append(instanceGetBill.getMenuName());
		
		return sb.toString();
	}

	public InstanceGetBill getInstanceGetBill() {
		return instanceGetBill;
	}

	/**
	 * Replaces the record without recomputing areaName, waiter, startTime, code, peopleCount, memo
	 * or pantryPoint; those keep the values derived from the previous record.
	 */
	public void setInstanceGetBill(InstanceGetBill instanceGetBill) {
		this.instanceGetBill = instanceGetBill;
	}
	

	public String getPantryPoint() {
		return pantryPoint;
	}

	public void setPantryPoint(String pantryPoint) {
		this.pantryPoint = pantryPoint;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getWaiter() {
		return waiter;
	}

	public void setWaiter(String waiter) {
		this.waiter = waiter;
	}

	/**
	 * Changes only this field; the record's createTime is left as it was.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getStartTime() {
		return startTime;
	}
	/**
	 * 创建时间
	 */
	public Long getCreateTime(){
		// Reads the record directly, so setCreateTime does not update startTime, which was copied
		// at construction.
		return instanceGetBill.getCreateTime();
	}
	
	/**
	 * 创建时间
	 */
	public void setCreateTime(Long createTime){
		instanceGetBill.setCreateTime(createTime);
	}
	
	/** 
	 * 操作时间
	 */
	public Long getOpTime(){
		return instanceGetBill.getOpTime();
	}
	
	/** 
	 * 操作时间
	 */
	public void setOpTime(Long opTime){
		instanceGetBill.setOpTime(opTime);
	}
	
	//主键
	public String getId(){
		return instanceGetBill.getId();
	}
	
	//主键
	public void setId(String id){
		instanceGetBill.setId(id);
	}
	
	public String getUsedTime(){
		return instanceGetBill.getUsedTime();
	}
	
	public Integer getLastVer(){
		return instanceGetBill.getLastVer();
	}
	
	public void setUsedTime(String usedTime){
		instanceGetBill.setUsedTime(usedTime);
	}
	public void setLastVer(Integer lastVer){
		instanceGetBill.setLastVer(lastVer);
	}

	public Short getIsValid(){
		return instanceGetBill.getIsValid();
	}
	
	public void setIsValid(Short isValid){
		instanceGetBill.setIsValid(isValid);
	}
	public String getPantryPointId() {
		return instanceGetBill.getPantryPointId();
	}
	
	public void setPantryPointId(String pantryPointId) {
		instanceGetBill.setPantryPointId(pantryPointId);
	}
	public String getAreaId() {
		return instanceGetBill.getAreaId();
	}
	public void setAreaId(String areaId) {
		// Changing the area id does not refresh areaName, so getAreaSeat keeps printing the old
		// area.
		instanceGetBill.setAreaId(areaId);
	}
	public String getProdPlanId() {
		return instanceGetBill.getProdPlanId();
	}
	public void setProdPlanId(String prodPlanId) {
		instanceGetBill.setProdPlanId(prodPlanId);
	}
    

    public String getOrderId() {
    	return instanceGetBill.getOrderId();
	}

	public void setOrderId(String orderId) {
		instanceGetBill.setOrderId(orderId);
	}

    public String getInstanceId() {
    	return instanceGetBill.getInstanceId();
	}

	public void setInstanceId(String instanceId) {
		instanceGetBill.setInstanceId(instanceId);
	}

    public String getMenuId() {
    	return instanceGetBill.getMenuId();
	}

	public void setMenuId(String menuId) {
		instanceGetBill.setMenuId(menuId);
	}

    public Short getKind() {
    	return instanceGetBill.getKind();
	}

	public void setKind(Short kind) {
		instanceGetBill.setKind(kind);
	}

    /**
     * Also read by getAreaSeat, so changing it here changes that combined label immediately.
     */
    public String getSeatName() {
    	return instanceGetBill.getSeatName();
	}

	public void setSeatName(String seatName) {
		instanceGetBill.setSeatName(seatName);
	}

    public String getMenuName() {
    	return instanceGetBill.getMenuName();
	}

	public void setMenuName(String menuName) {
		instanceGetBill.setMenuName(menuName);
	}

    public String getParentMenuName() {
    	return instanceGetBill.getParentMenuName();
	}

	public void setParentMenuName(String parentMenuName) {
		instanceGetBill.setParentMenuName(parentMenuName);
	}

    public String getMakeName() {
    	return instanceGetBill.getMakeName();
	}

	public void setMakeName(String makeName) {
		instanceGetBill.setMakeName(makeName);
	}

    public String getSpecName() {
    	return instanceGetBill.getSpecName();
	}

	public void setSpecName(String specName) {
		instanceGetBill.setSpecName(specName);
	}

    public String getTaste() {
    	return instanceGetBill.getTaste();
	}

	public void setTaste(String taste) {
		instanceGetBill.setTaste(taste);
	}

    public Double getOriginNum() {
    	return instanceGetBill.getOriginNum();
	}

	public void setOriginNum(Double originNum) {
		instanceGetBill.setOriginNum(originNum);
	}

    public Double getBackNum() {
    	return instanceGetBill.getBackNum();
	}

	public void setBackNum(Double backNum) {
		instanceGetBill.setBackNum(backNum);
	}

    public Double getRealNum() {
    	return instanceGetBill.getRealNum();
	}

	public void setRealNum(Double realNum) {
		instanceGetBill.setRealNum(realNum);
	}

    public String getUnit() {
    	return instanceGetBill.getUnit();
	}

	public void setUnit(String unit) {
		instanceGetBill.setUnit(unit);
	}

    public Short getIsWait() {
    	return instanceGetBill.getIsWait();
	}

	public void setIsWait(Short isWait) {
		instanceGetBill.setIsWait(isWait);
	}

    public Short getStatus() {
    	return instanceGetBill.getStatus();
	}

	public void setStatus(Short status) {
		instanceGetBill.setStatus(status);
	}

    public String getPantryCard() {
    	return instanceGetBill.getPantryCard();
	}

	public void setPantryCard(String pantryCard) {
		instanceGetBill.setPantryCard(pantryCard);
	}

    public Double getOriginAccountNum() {
    	return instanceGetBill.getOriginAccountNum();
	}

	public void setOriginAccountNum(Double originAccountNum) {
		instanceGetBill.setOriginAccountNum(originAccountNum);
	}

    public Double getBackAccountNum() {
    	return instanceGetBill.getBackAccountNum();
	}

	public void setBackAccountNum(Double backAccountNum) {
		instanceGetBill.setBackAccountNum(backAccountNum);
	}

    /**
     * Used by getNumAndUnit only when isTwoAccount holds.
     */
    public Double getRealAccountNum() {
    	return instanceGetBill.getRealAccountNum();
	}

	public void setRealAccountNum(Double realAccountNum) {
		instanceGetBill.setRealAccountNum(realAccountNum);
	}

    public String getAccountUnit() {
    	return instanceGetBill.getAccountUnit();
	}

	public void setAccountUnit(String accountUnit) {
		instanceGetBill.setAccountUnit(accountUnit);
	}

    public String getWorkerId() {
    	return instanceGetBill.getWorkerId();
	}

	public void setWorkerId(String workerId) {
		instanceGetBill.setWorkerId(workerId);
	}
	
	/**
	 * Read-only; there is no matching setter.
	 */
	public String getTableName(){
		return instanceGetBill.getTableName();
	}
}
