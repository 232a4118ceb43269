/*
 * Subtype of InstancebackendPrintVO that adds no state of its own.
 */
package com.elnolin.eatery.print.vo;

import java.io.Serializable;

public class InstanceUrgencyVO extends InstancebackendPrintVO implements Serializable{
	private static final long serialVersionUID = -1608919745554667817L;
	
}
