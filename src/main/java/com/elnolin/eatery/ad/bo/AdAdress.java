/*
 * Holds one AdAdress record as a Short adAdressCode and a systemTypeId. It extends Base rather
 * than the BaseDiff used by Ad and EntityAd, and Ad refers to it through adAdressId.
 */
package com.elnolin.eatery.ad.bo;

import com.elnolin.bo.Base;

public class AdAdress extends Base {

	private static final long serialVersionUID = 1L;

	private Short adAdressCode;
	private String systemTypeId;

	public Short getAdAdressCode() {
		return adAdressCode;
	}

	public void setAdAdressCode(Short adAdressCode) {
		this.adAdressCode = adAdressCode;
	}

	public String getSystemTypeId() {
		return systemTypeId;
	}

	public void setSystemTypeId(String systemTypeId) {
		this.systemTypeId = systemTypeId;
	}
}
