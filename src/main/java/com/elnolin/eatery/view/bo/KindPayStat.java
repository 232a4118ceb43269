/*
 * Groups per-user statistics for one payment type. Callers add one KindPayUserStat per user and
 * then call calculateAll. That call appends a total row whose user id is
 * KindPayUserStat.USER_TOTAL and whose sums add up every row present at that moment.
 */
package com.elnolin.eatery.view.bo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.pay.bo.KindPay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 营业员支付类型统计
 * 
 */
public class KindPayStat implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 支付类型
	 */
	private KindPay kindPay;

	/**
	 * kindPayUserStat
	 */
	private List<KindPayUserStat> kindPayUserStats;

	public KindPayStat(KindPay kindPay) {
		this.kindPay = kindPay;
		this.kindPayUserStats = new ArrayList<KindPayUserStat>();
	}

	public KindPay getKindPay() {
		return kindPay;
	}

	public void setKindPay(KindPay kindPay) {
		this.kindPay = kindPay;
	}

	public List<KindPayUserStat> getKindPayUserStats() {
		return kindPayUserStats;
	}

	public void setKindPayUserStats(List<KindPayUserStat> kindPayUserStats) {
		this.kindPayUserStats = kindPayUserStats;
	}

	public void addKindPayStat(KindPayUserStat kindPayUserStat) {
		this.kindPayUserStats.add(kindPayUserStat);
	}

	public void calculateAll() {
		// Call once, after all rows are added. The total is appended to the same list, so a second
		// call would add the first total into the new one.
		KindPayUserStat total = new KindPayUserStat();
		total.setUserId(KindPayUserStat.USER_TOTAL);
		for (KindPayUserStat kindPayUserStat : kindPayUserStats) {
			total.add(kindPayUserStat);
		}
		kindPayUserStats.add(total);
	}

}
