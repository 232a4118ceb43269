/*
 * Print data that adds only a people count to the fields it inherits from PrintVO.
 */
package com.elnolin.eatery.print.vo;

import java.io.Serializable;

public class OrderUrgencyVO extends PrintVO implements Serializable {

	private static final long serialVersionUID = 5823201066727021609L;

	private int peopleCount;

	public int getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}

}
