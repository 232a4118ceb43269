/*
 * Subtype of InstancebackendPrintVO that adds no state of its own.
 */
package com.elnolin.eatery.print.vo;

import java.io.Serializable;

public class InstanceMinusVO  extends InstancebackendPrintVO implements Serializable{
	private static final long serialVersionUID = 4320374722961762451L;
	
}
