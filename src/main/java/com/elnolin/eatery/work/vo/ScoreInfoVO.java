package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Running score of a self-diagnose and whether a scored check found a warning.
 */
public class ScoreInfoVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Integer score;
	private Boolean hasWarningItem;

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Boolean getHasWarningItem() {
		return hasWarningItem;
	}

	public void setHasWarningItem(Boolean hasWarningItem) {
		this.hasWarningItem = hasWarningItem;
	}
}
