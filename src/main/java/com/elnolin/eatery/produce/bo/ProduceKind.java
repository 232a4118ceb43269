/*
 * Ties a type string to a producePlanPointId; both are plain fields, and nothing here checks the
 * id against a ProducePlanPoint.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class ProduceKind extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String type;
	private String producePlanPointId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProducePlanPointId() {
		return producePlanPointId;
	}

	public void setProducePlanPointId(String producePlanPointId) {
		this.producePlanPointId = producePlanPointId;
	}
}
