/*
 * Groups per-user rows under one payment kind and can append a grand-total row. The constructor
 * creates an empty row list, so addKindPayStat works at once. setKindPayUserStats replaces that
 * list, and a null replacement makes both adding and calculateAll throw.
 */
package com.elnolin.embed.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.pay.bo.KindPay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 营业员支付类型统计：一种支付方式下各营业员的金额
 */
public class KindPayStat implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private KindPay kindPay;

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

	/**
	 * Appends a USER_TOTAL row that sums all rows present.
	 */
	public void calculateAll() {
		// Run this once, after all rows are added: each call appends another total row, and a
		// second call would sum the first total as well.
		KindPayUserStat total = new KindPayUserStat();
		total.setUserId(KindPayUserStat.USER_TOTAL);
		for (KindPayUserStat kindPayUserStat : kindPayUserStats) {
			total.add(kindPayUserStat);
		}
		kindPayUserStats.add(total);
	}
}
