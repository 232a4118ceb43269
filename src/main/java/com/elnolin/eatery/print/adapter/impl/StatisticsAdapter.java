/*
 * Copies a shift's per-kind totals into Statistics print rows, one field set per entry, with no
 * summing, rounding or filtering along the way.
 */
package com.elnolin.eatery.print.adapter.impl;

import com.elnolin.eatery.print.adapter.IStatisticsAdapter;
import com.elnolin.eatery.print.vo.Statistics;
import com.elnolin.eatery.view.bo.ShiftStat;
import com.elnolin.eatery.vo.KindTotal;

import java.util.ArrayList;
import java.util.List;

/**
 * Produces one Statistics row per KindTotal, in list order. Any other source yields an empty
 * array.
 */
public class StatisticsAdapter extends AbstractAdapter<Statistics[]>
		implements IStatisticsAdapter {

	@Override
	public final Statistics[] adapt(Object source) {

		List<Statistics> r = new ArrayList<>();

		if (source instanceof ShiftStat) {
			ShiftStat shiftStat = (ShiftStat) source;
			List<KindTotal> kindTotals = shiftStat.getKindTotals();
			// getKindTotals must not return null or this loop throws; an empty list simply gives
			// an empty array.
			for (KindTotal kindTotal : kindTotals) {
				Statistics s = new Statistics();
				// The total amount is stored as the row's fee and the count as its number, both
				// unchanged.
				s.setFee(kindTotal.getTotalAmount());
				s.setNumber(kindTotal.getCount());
				s.setName(kindTotal.getKindname());
				r.add(s);
			}
		}
		return r.toArray(new Statistics[0]);
	}

}
