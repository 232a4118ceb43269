/*
 * Orders point print bill entries by the printer's cut flag (ascending) and then by creation time.
 * If the cut flag on either entry is null, only creation time counts. If either entry has no
 * producing printer, the two compare as equal.
 */
package com.elnolin.eatery.print.impl;

import java.util.Comparator;

public class PointPrintBillEntryComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		PointPrintBillEntry pp1 = (PointPrintBillEntry) o1;
		PointPrintBillEntry pp2 = (PointPrintBillEntry) o2;
		int result = 0;
		if (pp1.getProducePlanPrinter() != null && pp2.getProducePlanPrinter() != null) {
			Short pp1IsCut = pp1.getProducePlanPrinter().getIsCut();
			Short pp2IsCut = pp2.getProducePlanPrinter().getIsCut();
			if (pp2IsCut != null && pp1IsCut != null) {
				result = pp1IsCut.compareTo(pp2IsCut);
				if (result == 0) {
					result = pp1.compareCreateTime(pp2);
				}
			} else {
				result = pp1.compareCreateTime(pp2);
			}
		}

		return result;
	}

}
