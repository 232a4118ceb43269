package com.elnolin.eatery.emenu.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * An e-book as listed for editing: isSet is the message key telling a system book from a shop-
 * edited one, the paths are the picture URLs of cover and background, kind 1 is entity-wide and 2
 * a shop book.
 */
public class EbookMenuVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String isSet;
	private String coverPath;
	private String bgPath;
	private Short kind;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsSet() {
		return isSet;
	}

	public void setIsSet(String isSet) {
		this.isSet = isSet;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public String getBgPath() {
		return bgPath;
	}

	public void setBgPath(String bgPath) {
		this.bgPath = bgPath;
	}

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}
}
