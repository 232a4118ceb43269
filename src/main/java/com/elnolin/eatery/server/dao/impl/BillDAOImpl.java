/*
 * Runs bill and shift summary statements against the SQL map, mostly passing the caller's
 * parameter object straight through. Two methods add logic. getActiveTotalAmount queries the
 * active count before deciding whether to query the amount. queryKindTotals folds per-kind detail
 * rows into one KindTotal per kind name, keeping returned rows apart from ordinary ones, then
 * sorts the result by sort code.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.IBillDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.view.bo.BillDetail;
import com.elnolin.eatery.view.bo.KindPayUserStat;
import com.elnolin.eatery.view.internal.bo.BillParams;
import com.elnolin.eatery.view.internal.bo.TotalAmount;
import com.elnolin.eatery.view.internal.bo.TotalParams;
import com.elnolin.eatery.vo.KindTotal;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.embed.vo.KindDetailTotal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class BillDAOImpl extends AnnotationSqlMapClientDaoSupport implements IBillDAO {


	/**
	 * Scoped by the entity id rather than a parameter object; when the count is zero the amount
	 * query is skipped and the result is count 0 with amount 0.0.
	 */
	@Override
	public TotalAmount getActiveTotalAmount() {
		Integer count = (Integer)this.getSqlMapClientTemplate()
				.queryForObject("Bill.activeCount", Platform.getEntityId());
		Double amount = 0D;
		if (count > 0) {
			amount = (Double)this.getSqlMapClientTemplate()
					.queryForObject("Bill.activeAmount", Platform.getEntityId());
		}
		return new TotalAmount(count, amount);
	}
	
	@Override
	public final TotalAmount sumTotalAmount(TotalParams params) {
		return (TotalAmount)this.getSqlMapClientTemplate()
				.queryForObject("Bill.endTotalAmount", params);
	}

	@Override
	public final TotalAmount sumPayTotalAmount(TotalParams params) {
		return (TotalAmount)this.getSqlMapClientTemplate()
				.queryForObject("Bill.unshiftTotalAmount", params);
	}

	@Override
	public final List<BillDetail> queryBillDetails(BillParams params) {
		return
		this.getSqlMapClientTemplate().queryForList("Bill.findDetails", params);
	}

	@Override
	public final List<BillDetail> queryBillDetailSummary(BillParams params) {
		return
		this.getSqlMapClientTemplate().queryForList("Bill.findSeatlessDetails", params);
	}

	@Override
	public final List<KindPayUserStat> queryKindPayUserStats(BillParams params) {
		return this.getSqlMapClientTemplate().queryForList("Shift.queryKindPayUserStats", params);
	}

	@Override
	public final List<KindPayUserStat> queryKindPayUserStatsDetail(BillParams params) {
		return
		this.getSqlMapClientTemplate().queryForList("Shift.queryUserStats", params);
	}

	@Override
	public final List<KindTotal> queryKindTotals(BillParams params) {
		List<KindDetailTotal> list = this.getSqlMapClientTemplate().queryForList("Shift.queryTotal", params);
		List<KindTotal> kindTotals = new ArrayList<KindTotal>();
		// Each kind name maps to one KindTotal, built from the first row seen for that name and
		// kept in first-seen order until the final sort.
		Map<String, KindTotal> kindNameTotals = new HashMap<String, KindTotal>();
		KindTotal total = null;
		// One counter for all kinds with an empty sort code, so the first such kind gets the
		// literal prefix plus 1, the second the prefix plus 2, and so on.
		int taste = 0;
		for (KindDetailTotal kindDetailTotal : list) {
			String kindName = kindDetailTotal.getKindname();
			if (!kindNameTotals.containsKey(kindName)) {
				total = new KindTotal();
				total.setKindMenuId(kindDetailTotal.getKindMenuId());
				total.setSortCode(kindDetailTotal.getSortCode());
				total.setKindname(kindDetailTotal.getKindname());
				if (StringUtil.isEmpty(total.getSortCode())) {
					taste++;
					String multi = "MULTI_000965" + taste;
					total.setSortCode(multi);
					total.setKindname(multi);
					// The row is renamed too; the group stays stored under the original name so
					// later rows of the same kind find it.
					kindDetailTotal.setKindname(multi);
					kindDetailTotal.setSortCode(multi);
				}
				kindTotals.add(total);
				kindNameTotals.put(kindName, total);
			}
			total = kindNameTotals.get(kindName);
			// Rows flagged as back fill the back count and amount, and other rows fill the
			// ordinary ones; these are setters, so a later row with the same name and flag
			// replaces the earlier values rather than adding to them.
			if (kindDetailTotal.isBack()) {
				total.setBackCount(kindDetailTotal.getTotal());
				total.setTotalBackAmount(kindDetailTotal.getTotalAmount());
			} else {
				total.setCount(kindDetailTotal.getTotal());
				total.setTotalAmount(kindDetailTotal.getTotalAmount());
			}
		}
		// Sort codes compare as strings, so synthetic codes sort by character: the prefix plus 10
		// comes before the prefix plus 2.
		Collections.sort(kindTotals, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				KindTotal e1 = (KindTotal)o1;
				KindTotal e2 = (KindTotal)o2;
				return e1.getSortCode().compareTo(e2.getSortCode());
			}
		});
		return kindTotals;
	}

	@Override
	public final List<TotalPay> queryTotalPays(BillParams params) {
		return this.getSqlMapClientTemplate().queryForList("Shift.queryShiftTotalPays", params);
	}
}
