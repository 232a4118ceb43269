/*
 * One order as printed: its ordered, given and returned lines, statistics, customer name, mobile
 * and address, people count, discount flag, delivery fee and send time. The area-seat label is
 * overridden: it joins area and seat when both are non-blank, gives a fixed placeholder when only
 * the area is filled, and otherwise gives the seat alone.
 */
package com.elnolin.eatery.print.vo;

public class OrderVO extends PrintVO {

	private static final long serialVersionUID = -6739946993465488533L;


	private InstanceVO[] instances;

	private String mobile;

	private String name;
	private String address;
	private int peopleCount;

	/**
	 * 赠菜的菜
	 */
	private InstanceVO[] gaveInstances;
	/**
	 * 退菜的菜
	 */
	private InstanceVO[] backInstances;

	private Statistics[] statisticses;

	/**
	 * 是否使用了打折策略
	 */
	private boolean ratio = false;
	/**
	 * 外卖单外卖费
	 */
	private Double outFee;
	/**
	 * 配送时间
	 */
	private String sendTime;

	/**
	 * A Boolean, so null stays distinct from false.
	 */
	private Boolean outOrder;


	public String getAddress() {
		return address;
	}

	@Override
	public String getAreaSeat() {
		// Blank checks use trim, but the raw values are printed. Area "A" and seat "12" give
		// "A-12".
		if (this.getArea() != null && this.getArea().trim().length() != 0 && this.getSeat() != null
				&& this.getSeat().trim().length() != 0) {
			return String.format("%s-%s", this.getArea(), this.getSeat());
		}
		// Area "A" with a blank or null seat gives the fixed placeholder string.
		if (this.getArea() != null && this.getArea().trim().length() != 0) {
			return "(MULTI_000364)";
		}
		// With a blank or null area, the seat is returned as it is, which may be null or blank.
		return this.getSeat();
	}

	public InstanceVO[] getBackInstances() {
		return backInstances;
	}

	public InstanceVO[] getGaveInstances() {
		return gaveInstances;
	}

	public InstanceVO[] getInstances() {
		return instances;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public int getPeopleCount() {
		return peopleCount;
	}

	public Double getOutFee() {
		return outFee;
	}

	public String getSendTime() {
		return sendTime;
	}

	public Statistics[] getStatisticses() {
		return statisticses;
	}

	public boolean isRatio() {
		return ratio;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBackInstances(InstanceVO[] backInstances) {
		this.backInstances = backInstances;
	}

	public void setGaveInstances(InstanceVO[] gaveInstances) {
		this.gaveInstances = gaveInstances;
	}

	public void setInstances(InstanceVO[] instances) {
		this.instances = instances;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}

	public void setRatio(boolean ratio) {
		this.ratio = ratio;
	}

	public void setOutFee(Double outFee) {
		this.outFee = outFee;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setStatisticses(Statistics[] statisticses) {
		this.statisticses = statisticses;
	}

	public Boolean getOutOrder() {
		return outOrder;
	}

	public void setOutOrder(Boolean outOrder) {
		this.outOrder = outOrder;
	}
}
