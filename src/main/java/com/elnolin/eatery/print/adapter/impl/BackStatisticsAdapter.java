/*
 * Turns a shift's per-kind totals into print statistics rows, one per kind, each with the kind's
 * refunded amount, refund count and name.
 */
package com.elnolin.eatery.print.adapter.impl;

import com.elnolin.eatery.print.adapter.IBackStatisticsAdapter;
import com.elnolin.eatery.print.vo.Statistics;
import com.elnolin.eatery.view.bo.ShiftStat;
import com.elnolin.eatery.vo.KindTotal;

import java.util.ArrayList;
import java.util.List;

public class BackStatisticsAdapter extends AbstractAdapter<Statistics[]>
		implements IBackStatisticsAdapter {

	@Override
	public final Statistics[] adapt(Object source) {

		List<Statistics> targetList = new ArrayList<>();

		// Null or any non-ShiftStat source skips the loop and yields an empty array.
		if (source instanceof ShiftStat) {

			ShiftStat shiftStat = (ShiftStat) source;
			// iterate KindTotals
			List<KindTotal> kindTotals = shiftStat.getKindTotals();
			// Gives one entry per kind total, in list order. A null kind total list throws here.
			for (KindTotal kindTotal : kindTotals) {
				Statistics statistics = new Statistics();
				// The fee is the kind's back (refunded) amount, not its sales total.
				statistics.setFee(kindTotal.getTotalBackAmount());
				statistics.setNumber(kindTotal.getBackCount());
				statistics.setName(kindTotal.getKindname());
				targetList.add(statistics);
			}
		}

		// Never returns null; the zero-length argument only types the copied array.
		return targetList.toArray(new Statistics[0]);
	}

}
