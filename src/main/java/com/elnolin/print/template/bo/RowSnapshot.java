/*
 * Plain bean that keeps a copy of a PageRow taken when a page is snapshot. It has the same ten row
 * fields as PageRow. covertSnap fills it from a row, and PageRow.covertSnap reads it back. A field
 * added to PageRow must also be added here and to both covertSnap methods and isSame, or the round
 * trip loses it.
 */
package com.elnolin.print.template.bo;

import com.elnolin.bo.BaseDiff;

/**
 * Copy of a page row taken when the page is snapshot (same id as the row).
 */
public class RowSnapshot extends BaseDiff {

    private static final long serialVersionUID = 1L;

    private String code;

    private String name;

    private Short rowType;

    private Short isEnd;

    private String parentId;

    private Integer sortCode;

    private String printPageId;

    /**
     * Copied with the row so a restored row keeps its depth and code level.
     */
    private Integer rowLevel;

    private Integer codeLevel;

    private String rowTemplateId;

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

    public Short getRowType() {
        return rowType;
    }

    public void setRowType(Short rowType) {
        this.rowType = rowType;
    }

    public Short getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(Short isEnd) {
        this.isEnd = isEnd;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }

    public String getPrintPageId() {
        return printPageId;
    }

    public void setPrintPageId(String printPageId) {
        this.printPageId = printPageId;
    }

    public Integer getRowLevel() {
        return rowLevel;
    }

    public void setRowLevel(Integer rowLevel) {
        this.rowLevel = rowLevel;
    }

    public Integer getCodeLevel() {
        return codeLevel;
    }

    public void setCodeLevel(Integer codeLevel) {
        this.codeLevel = codeLevel;
    }

    public String getRowTemplateId() {
        return rowTemplateId;
    }

    public void setRowTemplateId(String rowTemplateId) {
        this.rowTemplateId = rowTemplateId;
    }

    /**
     * Takes id and content of the row; entity and version are this snapshot's own.
     */
    public void covertSnap(PageRow row) {
        // Copies the same twelve values that PageRow.covertSnap copies back and that isSame
        // compares. The id is shared with the row, and a null row throws NullPointerException.
        setId(row.getId());
        setIsValid(row.getIsValid());
        this.setCode(row.getCode());
        this.setName(row.getName());
        this.setRowType(row.getRowType());
        this.setIsEnd(row.getIsEnd());
        this.setParentId(row.getParentId());
        this.setSortCode(row.getSortCode());
        this.setPrintPageId(row.getPrintPageId());
        this.setRowLevel(row.getRowLevel());
        this.setCodeLevel(row.getCodeLevel());
        this.setRowTemplateId(row.getRowTemplateId());
    }
}
