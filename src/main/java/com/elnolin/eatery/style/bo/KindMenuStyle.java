/*
 * Holds one kind style row over BaseDiff as seven nullable fields, with Short code constants
 * grouped as KIND, TYPE, TYPE_SET and USAGE. The groups reuse the same numbers: KIND_MENU,
 * TYPE_DEFAULT, TYPE_SET_SELF and USAGE_PC are all 1, so a value has meaning only with the field
 * it sits in.
 */
package com.elnolin.eatery.style.bo;

import com.elnolin.bo.BaseDiff;

public class KindMenuStyle extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 菜品分类样式 */
	public static final Short KIND_MENU = Short.valueOf((short) 1);
	/** 普通 */
	public static final Short TYPE_NORMAL = Short.valueOf((short) 0);
	/** 默认 */
	public static final Short TYPE_DEFAULT = Short.valueOf((short) 1);
	/** 特色 */
	public static final Short TYPE_CHARACTERISTIC = Short.valueOf((short) 2);
	/** 特价 */
	public static final Short TYPE_SPECIAL = Short.valueOf((short) 3);
	/** 默认样式 */
	public static final Short TYPE_SET_NORMAL = Short.valueOf((short) 0);
	/** 自定义样式 */
	public static final Short TYPE_SET_SELF = Short.valueOf((short) 1);
	/** 模板样式 */
	public static final Short TYPE_SET_TEMPLATE = Short.valueOf((short) 2);
	/** 电脑 */
	public static final Short USAGE_PC = Short.valueOf((short) 1);
	/** 点菜宝/平板 */
	public static final Short USAGE_PDA = Short.valueOf((short) 2);

	private Short kind;
	private String kindId;
	private String styleId;
	/**
	 * The TYPE_ constants span 0 to 3; nothing here rejects other values or null.
	 */
	private Short type;
	/**
	 * The TYPE_SET_ constants span 0 to 2; as a Short object it should be tested with equals.
	 */
	private Short typeSet;
	/**
	 * The USAGE_ constants are 1 and 2 with no 0, so a stored 0 or null matches neither.
	 */
	private Short usage;
	private String bookId;

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	public String getStyleId() {
		return styleId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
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

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
}
