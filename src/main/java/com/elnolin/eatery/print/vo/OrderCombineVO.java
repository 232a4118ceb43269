/*
 * Order print data with exactly its parent's fields; adds nothing.
 */
package com.elnolin.eatery.print.vo;

import java.io.Serializable;

public class OrderCombineVO extends OrderbackendPrintVO implements Serializable {

	private static final long serialVersionUID = 5823201066727021609L;
}
