/*
 * Resolves a display name for the requested target and then loads its process details as the
 * model. The target comes from the request parameter "id", which setId stores in targetId. The
 * name is taken from a Menu with that ID, or else from an order Instance. Errors set success to
 * false and add the exception text after the message key.
 */
package com.elnolin.eatery.actions.devices;

import com.elnolin.eatery.actions.AbstractSessionSupport;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.print.IOrderInfoVOService;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.vo.OrderInfoVO;
import com.elnolin.eatery.work.bo.Instance;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class ProcessDetailAction extends AbstractSessionSupport<List<OrderInfoVO>> {

	private static final long serialVersionUID = -119740276166731727L;
	@Autowired
	private IBaseService baseService;
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	private String targetId;
	private List<OrderInfoVO> details2;
	private String name;

	@Autowired
	private IOrderInfoVOService orderInfoVOService;

	/* (non-Javadoc)
	 * @see com.opensymphony.xwork2.ActionSupport#execute()
	 */
	@SuppressWarnings("unchecked")
	public String execute() {
		try {
			// A Menu match wins; the Instance lookup only runs when no Menu exists. The name stays
			// null if neither exists.
			Menu menu = baseService.get(Menu.class, targetId);
			if (menu != null) {
				name = menu.getName();
			} else {
				Instance orderInstance = baseService.get(Instance.class, targetId);
				if (orderInstance != null) {
					name = orderInstance.getName();
				}
			}
			// Details are loaded whether or not a name was found.
			details2 = orderInfoVOService.getProcessDetail(targetId);
		} catch (Exception e) {
			setSuccess(false);
			addActionError("MULTI_000895" + e.getMessage());
		}
		// Also runs after an exception, so a failure adds both the error and the "no details"
		// message.
		if (details2 == null || details2.isEmpty()) {
			addActionMessage("MULTI_000819");
		}
		return SUCCESS;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.targetId = id;
	}

	/* (non-Javadoc)
	 * @see com.opensymphony.xwork2.ModelDriven#getModel()
	 */
	@Override
	public List<OrderInfoVO> getModel() {
		return details2;
	}
}
