/*
 * Instance adapter variant that resolves child instances and kind menus from a preloaded history
 * query result instead of the inherited lookups, scanning its lists in memory.
 */
package com.elnolin.eatery.print.adapter.impl;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.print.adapter.IInstanceAdapter;
import com.elnolin.eatery.server.vo.HistoryBillQueryResult;
import com.elnolin.eatery.work.bo.Instance;

import java.util.ArrayList;
import java.util.List;

public class HistoryInstanceAdapter extends InstanceAdapter implements
IInstanceAdapter {

	private HistoryBillQueryResult billQueryResult;
	
	public HistoryInstanceAdapter(HistoryBillQueryResult billQueryResult){
		this.billQueryResult = billQueryResult;
	}

	/**
	 * Children are entries whose parentId equals this instance's id; no match yields an empty
	 * array, and the instance list must be non-null.
	 */
	@Override
	protected final Instance[] findChildInstances(Instance instance) {

		List<Instance> allInstances = billQueryResult.getInstances();
		List<Instance> result = new ArrayList<>();

		for (Instance chInstance : allInstances) {
			if (chInstance.getParentId() != null
					&& instance.getId().equals(chInstance.getParentId())) {
				result.add(chInstance);
			}
		}
		return result.toArray(new Instance[0]);
	}

	@Override
	protected final KindMenu findKindMenu(Instance instance) {

		// A missing kind menu id or kind menu list yields null.
		if (instance.getKindMenuId() == null) {
			return null;
		}
		List<KindMenu> kindMenus = billQueryResult.getKindMenus();
		if (kindMenus != null) {
			for (KindMenu kindMenu : kindMenus) {
				if (kindMenu.getId().equals(instance.getKindMenuId())) {
					return kindMenu;
				}
			}
		}
		return null;
	}

}
