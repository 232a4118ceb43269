/*
 * Bundles the three result lists of a shift or business statistic: users, per-payment-kind stats
 * and per-kind totals. The constructor and setters store the given lists as references without
 * copying, so later changes to those lists show through this object. The class has no no-argument
 * constructor.
 */
package com.elnolin.embed.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.vo.KindTotal;

import java.io.Serializable;
import java.util.List;

/**
 * 交班/营业统计：营业员、各支付方式统计和菜类统计
 */
public class ShiftStat implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private List<User> users;

	private List<KindPayStat> kindPayStats;

	private List<KindTotal> kindTotals;

	public ShiftStat(List<User> users, List<KindPayStat> kindPayStats, List<KindTotal> kindTotals) {
		this.users = users;
		this.kindPayStats = kindPayStats;
		this.kindTotals = kindTotals;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	public List<KindPayStat> getKindPayStats() {
		return kindPayStats;
	}

	public void setKindPayStats(List<KindPayStat> kindPayStats) {
		this.kindPayStats = kindPayStats;
	}

	public List<KindTotal> getKindTotals() {
		return kindTotals;
	}

	public void setKindTotals(List<KindTotal> kindTotals) {
		this.kindTotals = kindTotals;
	}
}
