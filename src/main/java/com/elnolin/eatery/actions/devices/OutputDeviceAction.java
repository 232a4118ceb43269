/*
 * Lists output devices using a query built by the factory for OutputDevice and returns them as the
 * model. A failure is logged, reported as an action error and sets success to false.
 */
package com.elnolin.eatery.actions.devices;

import com.elnolin.eatery.actions.AbstractSessionSupport;
import com.elnolin.eatery.produce.bo.OutputDevice;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class OutputDeviceAction extends AbstractSessionSupport<List<OutputDevice>> {

	private static final long serialVersionUID = 8700730098616215116L;
	/**
	 * Logger is per instance and named after the runtime class.
	 */
	private Logger logger = LoggerFactory.getLogger(getClass());
	private List<OutputDevice> devices;

	@Autowired
	private IBaseService baseService;
	@Autowired
	private IQueryBuilderFactory queryBuilderFactory;

	@SuppressWarnings("unchecked")
	public String execute() {
		try {
			QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(OutputDevice.class);
			devices = baseService.query(OutputDevice.class, queryBuilder);
		} catch (Exception e) {
			logger.error("MULTI_000639", e);
			// The reported error is the message key followed directly by the exception text.
			addActionError("MULTI_000639" + e.getMessage());
			setSuccess(false);
		}
		// Reached after a failure too, so a failed query adds both the error and this "no devices"
		// message. An empty result alone leaves success true.
		if (devices == null || devices.isEmpty()) {
			addActionMessage("MULTI_000820");
		}
		return SUCCESS;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.opensymphony.xwork2.ModelDriven#getModel()
	 */
	@Override
	public List<OutputDevice> getModel() {
		return devices;
	}
}
