/*
 * Adds an int isWait value to InstancebackendPrintVO. It defaults to 0, and the setter stores any
 * value as given.
 */
package com.elnolin.eatery.print.vo;

import java.io.Serializable;

public class InstanceAddVO  extends InstancebackendPrintVO implements Serializable{
	private static final long serialVersionUID = 8511437173599002802L;
	private int isWait=0;

	public void setIsWait(int isWait) {
		this.isWait = isWait;
	}

	public int getIsWait() {
		return isWait;
	}
	
}
