/*
 * Keeps the order lines for a back-office print job and works out printable summaries from them:
 * who ordered, the total of the line fees, and the lines grouped by dish kind. An orderer set
 * directly always takes priority over the orderers read from the lines. getKindmenus builds a
 * two-level tree: one new parent InstanceVO per kind, holding that kind's lines in its instances
 * array, with the parents sorted by kind sort code.
 */
package com.elnolin.eatery.print.vo;

import com.elnolin.eatery.utils.NumberUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class InstancebackendPrintVO extends PrintVO implements Serializable {
	private static final long serialVersionUID = -7156694110962920399L;
	private InstanceVO[] instances;
	private String orderer2;
	private int peopleCount;

	@Override
	public String getOrderer() {
		// Lines are read only when no orderer was set. The set drops duplicate names after
		// trimming, and its order is unspecified.
		if (orderer2 == null && instances != null && instances.length > 0) {
			Set<String> orders = new HashSet<>();
			for (InstanceVO i : instances) {
				if (i.getOrderer() != null) {
					orders.add(i.getOrderer().trim());
				}
			}
			if (!orders.isEmpty()) {
				// The set's toString gives a bracketed list, so lines ordered by "Li " and "Wang"
				// print as "[Li, Wang]" in some order.
				return orders.toString();
			}
		}
		// Null when no orderer was set and no line carries one.
		return orderer2;
	}

	@Override
	public void setOrderer(String orderer) {
		this.orderer2 = orderer;
	}

	public InstanceVO[] getInstances() {
		return instances;
	}

	public void setInstances(InstanceVO[] instances) {
		this.instances = instances;
	}

	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}

	public int getPeopleCount() {
		return this.peopleCount;
	}

	/**
	 * 计算总价
	 * @return
	 */
	public Double getTotal(){
		// InstanceVO.getFee returns 0 for a null fee and rounds to two decimals, so lines without
		// a fee add nothing. A null or empty array gives 0.
		double total=0;
		if (instances != null && instances.length > 0) {
			for (InstanceVO instance : instances) {
				total=NumberUtils.add(total, instance.getFee());
			}
		}
		return total;
	}
	public InstanceVO[] getKindmenus() {
		// 如果订单明细为空，则原样返回
		if (instances == null || instances.length == 0) {
			return instances;
		}

		List<InstanceVO> rootInstances = new ArrayList<InstanceVO>();
		// A shallow copy of the array: the grouped lines are the same InstanceVO objects the
		// caller holds.
		InstanceVO[] instanceClones = new InstanceVO[instances.length];
		System.arraycopy(instances, 0, instanceClones, 0, instanceClones.length);
		for (InstanceVO insvo : instanceClones) {

			InstanceVO rootInstance = null;
			for (InstanceVO root : rootInstances) {
				// Matching uses endsWith, not equals, so a group named "热饮品" would also take a
				// line of kind "饮品". Every kind name here must be non-null.
				if (root.getKindName().endsWith(insvo.getKindName())) {
					rootInstance = root;
					break;
				}
			}

			// The first line of a kind creates a parent that carries only that kind's name and
			// sort code.
			if (rootInstance == null) {
				rootInstance = new InstanceVO();
				rootInstance.setKindName(insvo.getKindName());
				rootInstance.setKindSortCode(insvo.getKindSortCode());
				rootInstances.add(rootInstance);
			}
			// A new InstanceVO starts with an empty instances array, so the first child takes the
			// first branch. Each later child is added by copying into an array one element longer,
			// which keeps the lines in input order.
			InstanceVO[] subs = rootInstance.getInstances();
			if (subs == null || subs.length == 0) {
				InstanceVO[] sub = { insvo };
				rootInstance.setInstances(sub);
			} else {
				InstanceVO[] newSubs = new InstanceVO[subs.length + 1];
				System.arraycopy(subs, 0, newSubs, 0, subs.length);
				newSubs[subs.length] = insvo;
				rootInstance.setInstances(newSubs);
			}

		}
		InstanceVO[] subs = rootInstances.toArray(new InstanceVO[rootInstances.size()]);
		// 添加排序。
		Arrays.sort(subs, new Comparator<Object>() {
			@Override
			public int compare(Object o1, Object o2) {
				InstanceVO e1 = (InstanceVO) o1;
				InstanceVO e2 = (InstanceVO) o2;
				// Groups sort by ascending string order of kind sort code, which must be non-null.
				// "02" sorts before "10", but "9" sorts after "10".
				return e1.getKindSortCode().compareTo(e2.getKindSortCode());
			}
		});
		return subs;
	}
}
