/*
 * Carries a dish kind's style for the editing pages as a flat serializable bean. It holds the ids
 * that tie it to an entity, a book and a kind, the kind's name, four Short codes (kind, type,
 * typeSet and usage), the chosen style's id and name, and a record id and style id each for PC and
 * PDA. Nothing is computed: every field is a plain property, so any of them may be null.
 */
package com.elnolin.eatery.emenu.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * The style of a dish kind as edited on the pages: the KindMenuStyle properties plus the kind
 * name, the style name and the ids of the PC and PDA styles. orign_Id is the id the mobile
 * clients post.
 */
public class KindMenuStyleVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String entityId;
	private String bookId;
	/**
	 * kindMenuName is held beside kindId for display and is never looked up from it here, so the
	 * two can disagree if only one is set.
	 */
	private String kindId;
	private String kindMenuName;
	/**
	 * kind, type, typeSet and usage are boxed Short codes with no constants in this class. Compare
	 * them with equals and expect null when a value is unset.
	 */
	private Short kind;
	private Short type;
	private Short typeSet;
	private Short usage;
	private String styleId;
	private String styleName;
	/**
	 * pcId and pcStyleId form a pair, as do pdaId and pdaStyleId. Setting one member of a pair
	 * leaves the other as it was.
	 */
	private String pcId;
	private String pcStyleId;
	private String pdaId;
	private String pdaStyleId;
	/**
	 * The underscore and the spelling are part of the bean property name used by getOrign_Id and
	 * setOrign_Id. Renaming the field or its accessors changes the name under which the value is
	 * read and written.
	 */
	private String orign_Id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	public String getKindMenuName() {
		return kindMenuName;
	}

	public void setKindMenuName(String kindMenuName) {
		this.kindMenuName = kindMenuName;
	}

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
	}

	public Short getTypeSet() {
		return typeSet;
	}

	public void setTypeSet(Short typeSet) {
		this.typeSet = typeSet;
	}

	public Short getUsage() {
		return usage;
	}

	public void setUsage(Short usage) {
		this.usage = usage;
	}

	public String getStyleId() {
		return styleId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	public String getStyleName() {
		return styleName;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public String getPcId() {
		return pcId;
	}

	public void setPcId(String pcId) {
		this.pcId = pcId;
	}

	public String getPcStyleId() {
		return pcStyleId;
	}

	public void setPcStyleId(String pcStyleId) {
		this.pcStyleId = pcStyleId;
	}

	public String getPdaId() {
		return pdaId;
	}

	public void setPdaId(String pdaId) {
		this.pdaId = pdaId;
	}

	public String getPdaStyleId() {
		return pdaStyleId;
	}

	public void setPdaStyleId(String pdaStyleId) {
		this.pdaStyleId = pdaStyleId;
	}

	public String getOrign_Id() {
		return orign_Id;
	}

	public void setOrign_Id(String orign_Id) {
		this.orign_Id = orign_Id;
	}
}
