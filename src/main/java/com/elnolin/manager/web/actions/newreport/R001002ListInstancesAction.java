/*
 * Serves drill-down views for an order: its instances, one instance's operation history, and a
 * flattened, date-sorted history of every instance in the order. The loading methods read the
 * orderId or instanceId set on the action, scope queries with getEntityId and leave results in
 * fields for the view. instanceDetail and orderDetail turn errors into action errors, while
 * execute lets them propagate.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.report.bo.R001002;
import com.elnolin.eatery.report.bo.R001002InstanceOperate;
import com.elnolin.eatery.report.bo.R001002OrderInstance;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.manager.report.service.IR001002Service;
import com.elnolin.manager.web.actions.report.AbstractReportAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Order and instance drill-down pages. The service is injected through setIr001002Service.
 */
@ParentPackage(value = "jsp-default")
public class R001002ListInstancesAction extends AbstractReportAction {

	private static final long serialVersionUID = -4950645572019971079L;

	private String instanceId;

	private List<R001002InstanceOperate> instanceOperates;
	private List<R001002OrderInstance> instances;

	/**
	 * Assigned through setIr001002Service rather than field injection; every method except input
	 * calls it.
	 */
	private IR001002Service ir001002Service;

	private String orderId;

	private List<R001002> r001002s;

	private Logger logger = LoggerFactory.getLogger(getClass());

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

	/**
	 * Returns INPUT without loading anything.
	 */
	public String input() {
		return INPUT;
	}

	public String instanceDetail() {
		try {

			Instance inst = baseService.get(Instance.class,
					instanceId);
			// Operates are loaded only when the instance exists. Each operate takes the instance's
			// name and unit for display.
			if (inst != null) {

				instanceOperates = ir001002Service.getInstanceOperates(
						getEntityId(), instanceId);
				for (R001002InstanceOperate operate : instanceOperates) {
					// Name and unit come from the Instance entity here, whereas execute copies
					// them from each order-instance row.
					operate.setMenuName(inst.getName());
					operate.setUnit(inst.getUnit());
				}
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public String orderDetail() {
		try {
			// Only the instance list is loaded here; on a service error instances keeps its
			// previous value and SUCCESS is still returned.
			instances = ir001002Service.getOrderInstances(getEntityId(),
					this.orderId);
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	@Override
	public String execute() {

		// Flattens every instance's operates for the order. With no instances, instanceOperates
		// keeps its previous value. There is no try here, so service errors reach the caller.
		List<R001002OrderInstance> rowList = ir001002Service.getOrderInstances(
				getEntityId(), orderId);
		if (rowList != null && rowList.size() > 0) {
            // A new list is created only when the order has instances, so results from earlier
            // calls on the same object are replaced.
            instanceOperates = new ArrayList<R001002InstanceOperate>();
			for (R001002OrderInstance orderInstance : rowList) {
				List<R001002InstanceOperate> tempOperates = ir001002Service
						.getInstanceOperates(getEntityId(),
								orderInstance.getInstanceId());

				// The service's operate objects are updated in place with their parent instance's
				// menu name and unit before being collected.
				for (R001002InstanceOperate operate : tempOperates) {
                    operate.setMenuName(orderInstance.getMenuName());
                    operate.setUnit(orderInstance.getUnit());
                    instanceOperates.add(operate);
				}
			}

            if (instanceOperates.size() > 0) {
                // sort by operate date, blank dates first
                Collections.sort(instanceOperates, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        // The raw Comparator casts each element; the list holds only
                        // R001002InstanceOperate, so the casts hold.
                        return compareOperateDate((R001002InstanceOperate)o1, (R001002InstanceOperate)o2);
                    }

                    public int compareOperateDate(R001002InstanceOperate r1,
                                                  R001002InstanceOperate r2) {
                        // A blank date maps to epoch 0 and so sorts before any parsed one.
                        // Comparison is at minute precision because the pattern has no seconds.
                        return new Date(StringUtils.isBlank(r1.getOperateDate()) ? 0
                                : DateUtil.dateFormat_stringToLong(
                                r1.getOperateDate(), "yyyy-MM-dd HH:mm")).compareTo(
                                new Date(StringUtils.isBlank(r2.getOperateDate()) ? 0
                                        : DateUtil.dateFormat_stringToLong(
                                        r2.getOperateDate(), "yyyy-MM-dd HH:mm"))
                        );
                    }
                });
            }
		}
		return SUCCESS;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public void setIr001002Service(IR001002Service ir001002Service) {
		this.ir001002Service = ir001002Service;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
