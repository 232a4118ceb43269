/*
 * Plain bean for one row of a demo page, read by PageRow.covertDemo. Of its fields, code, name,
 * rowType, isEnd and sortCode are copied to the page row. It has no rowLevel, codeLevel or
 * rowTemplateId, so those stay as the page row set them.
 */
package com.elnolin.print.template.bo;

import com.elnolin.bo.Base;
import com.elnolin.eatery.tree.ITreeNode;

/**
 * A row of a demo print page (PrintPageDemo), copied into new pages.
 */
public class RowDemo extends Base implements ITreeNode {

    private static final long serialVersionUID = 1L;

    private String code;

    private String name;

    private Short rowType;

    private Short isEnd;

    /**
     * Points at another RowDemo of the same demo page. covertDemo does not copy it, because the
     * new rows get new ids.
     */
    private String parentId;

    private Integer sortCode;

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
}
