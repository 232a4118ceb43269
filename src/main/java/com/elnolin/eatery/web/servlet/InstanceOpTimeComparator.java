/*
 * Sorts Instance objects by operation time with the newest first. Any argument that is not an
 * Instance fails with ClassCastException.
 */
package com.elnolin.eatery.web.servlet;

import com.elnolin.eatery.work.bo.Instance;

import java.util.Comparator;

class InstanceOpTimeComparator implements Comparator{

	@Override
	public int compare(Object o1, Object o2) {
		Instance instance1 = (Instance)o1;
		Instance instance2 =  (Instance)o2;
		// Comparing the second against the first gives descending order.
		return instance2.getOpTime().compareTo(instance1.getOpTime());
	}
}
