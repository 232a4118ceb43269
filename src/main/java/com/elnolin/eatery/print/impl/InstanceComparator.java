/*
 * Orders Instance objects for printing, through either the untyped Comparator contract or
 * compareInstances. Nulls come first. With the TIME style the superclass comparison decides. With
 * KIND, each instance's KindMenu is loaded through the base service and compared by sort code,
 * then by creation time, with missing menus, codes or times placed last. Ties, and any other
 * style, fall back to comparing id and opTime joined as text, and the style is read from
 * SystemPrintConfig once and cached.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.print.IInstanceComparator;
import com.elnolin.eatery.print.ISystemPrintConfig.SortStyle;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.work.bo.Instance;

import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The Class InstanceComparator.
 * 
 */
public final class InstanceComparator extends BaseComparator implements IInstanceComparator, Comparator {

	/** The logger. */
	private final Logger logger = LoggerFactory.getLogger(getClass());

	/** The base service. */
	private IBaseService baseService;

	/** The sort style. */
	private SortStyle sortStyle;

	@Override
	public final int compare(Object o1, Object o2) {
		// Casts without checks, so an argument that is not an Instance throws ClassCastException.
		return compareInstances((Instance) o1, (Instance) o2);
	}

	@Override
	public final int compareInstances(Instance o1, Instance o2) {

		logger.debug("compare(Instance, Instance) - start");

		if (o1 == null && o2 == null) {
			logger.debug("compare(Instance, Instance) - end");
			return 0;
		}
		// A null against an instance gives -1, and the reverse gives 1.
		if (o1 == null) {
			logger.debug("compare(Instance, Instance) - end");
			return -1;
		}
		if (o2 == null) {
			logger.debug("compare(Instance, Instance) - end");
			return 1;
		}

		KindMenu kindMenu1;
		KindMenu kindMenu2;
		int result = 0;
		if (getSortStyle() == SortStyle.TIME) {
			result = super.compare(o1, o2);
		} else if (getSortStyle() == SortStyle.KIND) {
			kindMenu1 = getKindMenu(o1);
			kindMenu2 = getKindMenu(o2);
			// Instances without a kind menu or a sort code go after those with one, and two such
			// instances fall through to the text tie-break.
			if ((kindMenu1 == null || kindMenu1.getSortCode() == null)
					&& (kindMenu2 == null || kindMenu2.getSortCode() == null)) {
				result = 0;
			} else if (kindMenu1 == null || kindMenu1.getSortCode() == null) {
				logger.debug("compare(Instance, Instance) - end");
				return 1;
			} else if (kindMenu2 == null || kindMenu2.getSortCode() == null) {
				logger.debug("compare(Instance, Instance) - end");
				return -1;
			} else {
				// On equal sort codes, two known creation times decide. If only one is missing,
				// that instance goes after the other; for example, o1 without a time gives 1.
				result = kindMenu1.getSortCode().compareTo(kindMenu2.getSortCode());
				if (result == 0 && kindMenu1.getCreateTime() != null && kindMenu2.getCreateTime() != null) {
					result = kindMenu1.getCreateTime().compareTo(kindMenu2.getCreateTime());
				} else if (result == 0 && (kindMenu1.getCreateTime() != null || kindMenu2.getCreateTime() != null)) {
					result = kindMenu1.getCreateTime() == null ? 1 : -1;
				}
			}
		}
		if (result == 0) {
			// The order is lexical: id "a" with opTime 9 gives "a9", which sorts after "a10".
			String sortFlag = o1.getId() + o1.getOpTime();
			String sortFlag2 = o2.getId() + o2.getOpTime();
			result = sortFlag.compareTo(sortFlag2);
			logger.debug("compare(Instance, Instance) - end");
			return result;
		}
		logger.debug("compare(Instance, Instance) - end");
		return result;
	}

	/**
	 * Gets the sort style.
	 * 
	 * @return the sort style
	 */
	private SortStyle getSortStyle() {
		logger.debug("getSortStyle() - start");
		if (this.sortStyle == null) {
			// Read once per comparator, so later changes to the system print config are not seen
			// by this instance.
			this.sortStyle = SystemPrintConfig.getSystemPrintConfig().getSortStyle();
			logger.debug("getSortStyle() - end");
			return this.sortStyle;
		} else {
			logger.debug("getSortStyle() - end");
			return this.sortStyle;
		}
	}

	/**
	 * Gets the kind menu.
	 * 
	 * @param instance
	 *            the instance
	 * @return the kind menu
	 */
	private KindMenu getKindMenu(Instance instance) {
		logger.debug("getKindMenu(Instance) - start");
		if (instance.getKindMenuId() == null) {
			logger.debug("getKindMenu(Instance) - end");
			return null;
		}
		// Runs on every KIND comparison with no caching here, and it needs the base service to
		// have been injected.
		KindMenu kindMenu = this.baseService.get(KindMenu.class, instance.getKindMenuId());
		logger.debug("getKindMenu(Instance) - end");
		return kindMenu;
	}

	/**
	 * Sets the base service.
	 * 
	 * @param baseService
	 *            the new base service
	 */
	@Autowired(required = true)
	public final void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}
}
