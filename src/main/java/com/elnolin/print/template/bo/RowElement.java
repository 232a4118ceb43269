/*
 * Plain bean for an element template of a row: a code and name, text placed before and after the
 * value, a width, font mode and alignment, a data format and a sort code. RowSelectElement extends
 * it without adding fields, so any field added here reaches both.
 */
package com.elnolin.print.template.bo;

import com.elnolin.bo.Base;

/**
 * An element template of a row template (statement PrintTemplateService.listRowElement).
 */
public class RowElement extends Base {

    private static final long serialVersionUID = 1L;

    private String code;

    private String name;

    private String prefix;

    private String postfix;

    /**
     * Boxed, so it may be null; no unit or range is enforced here.
     */
    private Integer width;

    private String fontMode;

    private String fontAlign;

    private String dataFormat;

    /**
     * Order of the element within its row template; only stored here.
     */
    private Integer sortCode;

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
}
