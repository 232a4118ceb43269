/*
 * Holds one advertisement as a plain bean on BaseDiff. It keeps a name, a message text, an
 * attachment id and a file path, a duration, a mode code and a sort order, and the adAdressId that
 * refers to an AdAdress record.
 */
package com.elnolin.eatery.ad.bo;

import com.elnolin.bo.BaseDiff;

public class Ad extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private Short adMode;
	private String attachmentId;
	private Integer duration;
	private String filePath;
	private String msg;
	private String name;
	/**
	 * Holds the id of an AdAdress. The spelling matches that class name and forms the bean
	 * property name, so renaming the field or its accessors changes how the property is bound.
	 */
	private String adAdressId;
	/**
	 * The ad's own ordering key. EntityAd carries a separate sortCode.
	 */
	private Integer sortCode;

	public Short getAdMode() {
		return adMode;
	}

	public void setAdMode(Short adMode) {
		this.adMode = adMode;
	}

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdAdressId() {
		return adAdressId;
	}

	public void setAdAdressId(String adAdressId) {
		this.adAdressId = adAdressId;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}
}
