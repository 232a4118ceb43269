/*
 * Holds one dish line of an order for display: its name, make, spec, taste, two quantities, an
 * operate code, a handled flag and an account. Instances order themselves by operation time, so a
 * sorted collection lists the most recent operations first. In the Struts2 JSON result, opTime is
 * left out and both quantities are formatted as short decimals.
 */
package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

import org.apache.struts2.json.annotations.JSON;

/**
 * Comparable on opTime and then id, so two details compare as equal only when both values match.
 */
public class OrderDetailVO implements IKeepClassMember, Serializable,
		Comparable<OrderDetailVO> {

	private static final long serialVersionUID = -6820038685976896332L;

	private String account;

	private boolean handled;

	private String id;

	private String makeName;

	private String name;

	private Double number;

	private int operate;
	
	/**
	 * Defaults to the moment of construction. It drives compareTo and is left out of JSON output.
	 */
	private long opTime=System.currentTimeMillis();

	private Double otherNumber;

	private String standard;

	private String taste;

	/**
	 * Later opTime sorts first; details of the same opTime by id.
	 */
	@Override
	public int compareTo(OrderDetailVO o) {
		// The arguments are reversed to sort descending: this.opTime 100 and o.opTime 200 give
		// Long.compare(200, 100) = 1, so this detail sorts after the later one.
		int result = Long.compare(o.opTime, this.opTime);
		// String.valueOf turns a null id into the text "null", so details without an id compare as
		// that text instead of throwing.
		return result != 0 ? result : String.valueOf(id).compareTo(String.valueOf(o.id));
	}


	public String getAccount() {
		return this.account;
	}

	public String getId() {
		return this.id;
	}

	public String getMakeName() {
		return this.makeName;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Up to two decimals with trailing zeros dropped: 3.0 gives "3", 2.50 gives "2.5", 1.239 gives
	 * "1.24".
	 */
	@JSON(format = "#####0.##")
	public Double getNumber() {
		return this.number;
	}

	public int getOperate() {
		return this.operate;
	}
    
	@JSON(serialize=false)
	public long getOpTime() {
		return this.opTime;
	}

	/**
	 * Same format as getNumber, applied to the second quantity.
	 */
	@JSON(format = "#####0.##")
	public Double getOtherNumber() {
		return this.otherNumber;
	}

	public String getStandard() {
		return this.standard;
	}

	public String getTaste() {
		return this.taste;
	}

	public boolean isHandled() {
		return this.handled;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setHandled(boolean handled) {
		this.handled = handled;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMakeName(String makeName) {
		this.makeName = makeName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(Double number) {
		this.number = number;
	}

	public void setOperate(int operate) {
		this.operate = operate;
	}
	
	public void setOpTime(long opTime) {
		this.opTime = opTime;
	}

	public void setOtherNumber(Double otherNumber) {
		this.otherNumber = otherNumber;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

}
