/*
 * Carries one produce plan point to the caller: ProducePlanDAOImpl.getPoints fills id, type and
 * isProduceAllKind, while the kind fields are filled separately.
 */
package com.elnolin.eatery.produce.vo;

import java.io.Serializable;
import java.util.List;

import com.elnolin.core.IKeepClassMember;

/**
 * A point of a produce plan (type 1 preparing, 2 mixing, 3 making) with the names of the kinds it
 * produces.
 */
public class PointVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private Short type;
	/**
	 * Copied from the plan's point link, not from the point itself; boxed, so it is null when the
	 * link holds none.
	 */
	private Short isProduceAllKind;
	private String produceStr;
	/**
	 * Null after getPoints; the kinds for a point are matched by pointId against the list from
	 * getPointProductKinds.
	 */
	private List<PointProductKindVO> pointProductKindVOs;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
	}

	public Short getIsProduceAllKind() {
		return isProduceAllKind;
	}

	public void setIsProduceAllKind(Short isProduceAllKind) {
		this.isProduceAllKind = isProduceAllKind;
	}

	public String getProduceStr() {
		return produceStr;
	}

	public void setProduceStr(String produceStr) {
		this.produceStr = produceStr;
	}

	public List<PointProductKindVO> getPointProductKindVOs() {
		return pointProductKindVOs;
	}

	public void setPointProductKindVOs(List<PointProductKindVO> pointProductKindVOs) {
		this.pointProductKindVOs = pointProductKindVOs;
	}
}
