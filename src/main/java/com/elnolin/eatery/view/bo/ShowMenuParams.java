/*
 * Carries menu search filters and paging values. The getters shape the filters for querying: the
 * name passes through StringUtil.emptyToNull, and -1 flags read as null, so -1 and unset look the
 * same to callers. The int paging fields default to 0.
 */
package com.elnolin.eatery.view.bo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.utils.StringUtil;

import java.io.Serializable;

public class ShowMenuParams implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1564847993875167125L;

	private String nameOrSpec;

	private String kindId;
	
	private String entityId;

	private Short isStyle;

	private Short isSpecial;

	private int first;
	
	private int end;
	
	private int maxCount;
	
	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public String getNameOrSpec() {
		return StringUtil.emptyToNull(nameOrSpec);
	}

	public void setNameOrSpec(String nameOrSpec) {
		this.nameOrSpec = nameOrSpec;
	}

	public String getLikeNameOrSpec() {
		// Wraps the raw field rather than getNameOrSpec, so check that getter first. A null field
		// gives the text %null%.
		return "%" + nameOrSpec + "%";
	}

	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	public Short getIsStyle() {
		// Example: setIsStyle(-1) makes getIsStyle() return null, while 0 is returned unchanged.
		if (isStyle == null || isStyle == -1) {
			return null;
		}
		return isStyle;
	}

	public void setIsStyle(Short isStyle) {
		this.isStyle = isStyle;
	}

	public Short getIsSpecial() {
		if (isSpecial == null || isSpecial == -1) {
			return null;
		}
		return isSpecial;
	}

	public void setIsSpecial(Short isSpecial) {
		this.isSpecial = isSpecial;
	}

	public int getFirst() {
		return first;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

}
