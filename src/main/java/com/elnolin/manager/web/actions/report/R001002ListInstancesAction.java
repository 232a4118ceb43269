/*
 * Collects the operation records behind an order's instances for the current entity and exposes
 * them to the view. execute walks each order instance, fetches that instance's operations, stamps
 * the menu name and unit on each one and sorts the merged list by operate date. instanceDetail
 * does the same for one instance loaded by id, and orderDetail only loads the order's instances.
 * Each reads orderId or instanceId set beforehand and leaves its result in a field that a getter
 * exposes.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R001002;
import com.elnolin.eatery.report.bo.R001002InstanceOperate;
import com.elnolin.eatery.report.bo.R001002OrderInstance;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.manager.report.service.IR001002Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage(value = "jsp-default")
public class R001002ListInstancesAction extends AbstractReportAction {

	private static final long serialVersionUID = -4950645572019971079L;

	public String getInstanceId() {
		return instanceId;
	}

	public List<R001002InstanceOperate> getInstanceOperates() {
		return instanceOperates;
	}

	public List<R001002OrderInstance> getInstances() {
		return instances;
	}

	public String getOrderId() {
		return orderId;
	}

	public List<R001002> getR001002s() {
		return r001002s;
	}

	public String input() {
		return INPUT;
	}

	public String instanceDetail() {
		try {
			// When no Instance exists for instanceId, instanceOperates is never assigned, so the
			// view gets null rather than an empty list.
			Instance instance = baseService.get(Instance.class, instanceId);

			if (instance != null) {
				instanceOperates = reportService.getInstanceOperates(this.getEntityId(), instanceId);
				for (R001002InstanceOperate o : instanceOperates) {
					// Menu name and unit come from the loaded Instance and overwrite whatever the
					// service put on each record.
					o.setMenuName(instance.getName());
					o.setUnit(instance.getUnit());
				}
			}

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public String orderDetail() {
		try {
			instances = reportService.getOrderInstances(this.getEntityId(), orderId);
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	@Override
	public String execute() {
		// execute has no try/catch, unlike the other entry points, so a service exception
		// propagates instead of becoming an action error.
		List<R001002OrderInstance> r = reportService.getOrderInstances(this.getEntityId(), orderId);
		if (r != null && r.size() > 0) {
			// The list is only created when the order has instances; for a null or empty result
			// instanceOperates stays null.
			instanceOperates = new ArrayList<R001002InstanceOperate>();
			for (R001002OrderInstance i : r) {
				List<R001002InstanceOperate> j = reportService.getInstanceOperates(this.getEntityId(),
						i.getInstanceId());
				for (R001002InstanceOperate o : j) {
					o.setMenuName(i.getMenuName());
					o.setUnit(i.getUnit());
					instanceOperates.add(o);
				}
			}
			if (instanceOperates.size() > 0) {
				// order by operate date; a blank date counts as the epoch
				Collections.sort(instanceOperates, new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						return compareByOperateDate((R001002InstanceOperate) o1, (R001002InstanceOperate) o2);
					}

					// Parses both dates with the pattern yyyy-MM-dd HH:mm and compares them
					// ascending. For example, same-day operates at 12:30, blank and 09:15 come out
					// as blank, 09:15, 12:30. Collections.sort is stable, so records with equal
					// times keep the order in which they were fetched.
					public int compareByOperateDate(R001002InstanceOperate os1, R001002InstanceOperate os2) {
						Date d1 = new Date(StringUtils.isBlank(os1.getOperateDate()) ? 0L : DateUtil
								.dateFormat_stringToLong(os1.getOperateDate(), "yyyy-MM-dd HH:mm").longValue());
						Date d2 = new Date(StringUtils.isBlank(os2.getOperateDate()) ? 0L : DateUtil
								.dateFormat_stringToLong(os2.getOperateDate(), "yyyy-MM-dd HH:mm").longValue());
						return d1.compareTo(d2);
					}
				});
			}
		}
		return SUCCESS;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public void setIr001002Service(IR001002Service reportService) {
		this.reportService = reportService;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private IR001002Service reportService;
	private List<R001002> r001002s;
	private String instanceId;
	private List<R001002OrderInstance> instances;
	private List<R001002InstanceOperate> instanceOperates;
	private String orderId;

}
