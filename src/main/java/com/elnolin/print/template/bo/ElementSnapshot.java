/*
 * Mirrors one Element's content together with its row and page ids, so that a page can be snapshot
 * and later restored. covertSnap here copies id, isValid and eleven fields from an Element, and
 * Element.covertSnap copies the same set back. Element.equals compares id, isValid and exactly
 * those eleven fields, so an element restored from an unchanged snapshot equals the one it was
 * taken from. Every copied value is a String or an Integer, so the two objects share no mutable
 * state after the copy.
 */
package com.elnolin.print.template.bo;

import com.elnolin.bo.BaseDiff;

/**
 * Copy of an element taken when the page is snapshot (same id as the element).
 */
public class ElementSnapshot extends BaseDiff {

    private static final long serialVersionUID = 1L;

    /**
     * A field added to Element must also be added here and to both covertSnap methods, or a
     * restore leaves that field untouched.
     */
    private String code;

    private String name;

    private String prefix;

    private String postfix;

    private Integer width;

    private String fontMode;

    private String fontAlign;

    private String dataFormat;

    private Integer sortCode;

    private String pageRowId;

    private String printPageId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPostfix() {
        return postfix;
    }

    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public String getFontMode() {
        return fontMode;
    }

    public void setFontMode(String fontMode) {
        this.fontMode = fontMode;
    }

    public String getFontAlign() {
        return fontAlign;
    }

    public void setFontAlign(String fontAlign) {
        this.fontAlign = fontAlign;
    }

    public String getDataFormat() {
        return dataFormat;
    }

    public void setDataFormat(String dataFormat) {
        this.dataFormat = dataFormat;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }

    public String getPageRowId() {
        return pageRowId;
    }

    public void setPageRowId(String pageRowId) {
        this.pageRowId = pageRowId;
    }

    public String getPrintPageId() {
        return printPageId;
    }

    public void setPrintPageId(String printPageId) {
        this.printPageId = printPageId;
    }

    /**
     * Takes id and content of the element; entity and version are this snapshot's own.
     */
    public void covertSnap(Element element) {
        // The snapshot takes the element's id, so one id names both rows. A null element throws
        // NullPointerException here, before any field changes.
        setId(element.getId());
        setIsValid(element.getIsValid());
        this.setCode(element.getCode());
        this.setName(element.getName());
        this.setPrefix(element.getPrefix());
        this.setPostfix(element.getPostfix());
        this.setWidth(element.getWidth());
        this.setFontMode(element.getFontMode());
        this.setFontAlign(element.getFontAlign());
        this.setDataFormat(element.getDataFormat());
        this.setSortCode(element.getSortCode());
        // The row and page ids are kept so that Element.covertSnap can put the element back on the
        // same row and page.
        this.setPageRowId(element.getPageRowId());
        this.setPrintPageId(element.getPrintPageId());
    }
}
