/*
 * Plain bean for a row template of a kind print template. Templates form a tree through parentId,
 * with isEnd marking a leaf, and are ordered by sortCode. It has no logic, only getters and
 * setters over fields that Base does not hold.
 */
package com.elnolin.print.template.bo;

import com.elnolin.bo.Base;
import com.elnolin.eatery.tree.ITreeNode;

public class RowTemplate extends Base implements ITreeNode {

    private static final long serialVersionUID = 1L;

    private String code;

    private Short isEnd;

    private String kindPrintTemplateId;

    private String name;

    private String parentId;

    /**
     * A Short like PageRow's rowType, but nothing here ties it to PageRow's ROWTYPE codes.
     */
    private Short rowType;

    private Integer sortCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Short getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(Short isEnd) {
        this.isEnd = isEnd;
    }

    public String getKindPrintTemplateId() {
        return kindPrintTemplateId;
    }

    public void setKindPrintTemplateId(String kindPrintTemplateId) {
        this.kindPrintTemplateId = kindPrintTemplateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Short getRowType() {
        return rowType;
    }

    public void setRowType(Short rowType) {
        this.rowType = rowType;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }
}
