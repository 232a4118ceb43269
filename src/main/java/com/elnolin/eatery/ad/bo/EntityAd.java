/*
 * Refers to one Ad by adId and gives it a sortCode of its own, as a plain bean on BaseDiff.
 * Nothing here checks that the referenced ad exists.
 */
package com.elnolin.eatery.ad.bo;

import com.elnolin.bo.BaseDiff;

public class EntityAd extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String adId;
	private Integer sortCode;

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}
}
