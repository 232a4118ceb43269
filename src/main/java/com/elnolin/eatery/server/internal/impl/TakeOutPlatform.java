/*
 * Holds one ReserveSet and one entity id in static fields, so all code in the same class loader
 * shares them; both read as null until a setter runs.
 */
package com.elnolin.eatery.server.internal.impl;

import com.elnolin.eatery.system.bo.ReserveSet;

public class TakeOutPlatform {
	
	private static ReserveSet reserveSet;
	
	private static String entityId;

	public static ReserveSet getReserveSet() {
		return reserveSet;
	}

	public static void setReserveSet(ReserveSet reserveSet) {
		TakeOutPlatform.reserveSet = reserveSet;
	}

	public static String getEntityId() {
		return entityId;
	}

	public static void setEntityId(String entityId) {
		TakeOutPlatform.entityId = entityId;
	}

}
