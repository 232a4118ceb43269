/*
 * Order print data that inherits everything from OrderbackendPrintVO and adds no fields.
 */
package com.elnolin.eatery.print.vo;

import java.io.Serializable;

/**
 * 换桌实体
 */
public class OrderChangeSeatVO extends OrderbackendPrintVO implements Serializable {

    private static final long serialVersionUID = 5823201066727021609L;
}
