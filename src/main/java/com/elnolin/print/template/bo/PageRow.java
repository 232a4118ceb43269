/*
 * Holds one row of a print page as a bean with tree links (parentId, rowLevel) and moves its
 * content to and from two related row types. covertDemo fills the row from a RowDemo, and
 * covertSnap restores it from a RowSnapshot. isSame compares two rows value by value. covertSnap
 * and isSame cover the same twelve values (id, isValid and ten row fields), and
 * RowSnapshot.covertSnap copies those twelve back, so a row rebuilt from its own snapshot is
 * isSame to the original.
 */
package com.elnolin.print.template.bo;

import com.elnolin.bo.Base;
import com.elnolin.eatery.tree.ITreeNode;

/**
 * A row of a print page in the template designer; rows form a tree by parentId.
 */
public class PageRow extends Base implements ITreeNode {

    private static final long serialVersionUID = 1L;

    /**
     * The codes rowType can take, one to five; isSame compares rowType with equals, not by
     * reference.
     */
    public static final Short ROWTYPE_ELEMENT = Short.valueOf((short) 1);

    public static final Short ROWTYPE_CONTROL = Short.valueOf((short) 2);

    public static final Short ROWTYPE_BLOCK = Short.valueOf((short) 3);

    public static final Short ROWTYPE_SPLIT = Short.valueOf((short) 4);

    public static final Short ROWTYPE_LOGO = Short.valueOf((short) 5);

    private String code;

    private Short isEnd;

    private String name;

    private String parentId;

    private String printPageId;

    /**
     * Depth in the row tree; covertDemo leaves it untouched because RowDemo has no level.
     */
    private Integer rowLevel;

    private String rowTemplateId;

    private Short rowType;

    /**
     * A level counter kept apart from rowLevel; it also starts at 1, and covertDemo does not fill
     * it.
     */
    private Integer codeLevel;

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

    public String getRowTemplateId() {
        return rowTemplateId;
    }

    public void setRowTemplateId(String rowTemplateId) {
        this.rowTemplateId = rowTemplateId;
    }

    public Short getRowType() {
        return rowType;
    }

    public void setRowType(Short rowType) {
        this.rowType = rowType;
    }

    public Integer getCodeLevel() {
        return codeLevel;
    }

    public void setCodeLevel(Integer codeLevel) {
        this.codeLevel = codeLevel;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }

    /**
     * A new row: valid, a root-level leaf without code and name.
     */
    @Override
    public void initDefault() {
        // The Base defaults run first, so the values set below are applied after them.
        super.initDefault();
        setIsEnd(TRUE);
        setRowLevel(1);
        setCodeLevel(1);
        setSortCode(0);
        setCode("");
        setName("");
    }

    /**
     * Takes the content of a row of a demo page; page, parent, level and sort code are set by the
     * caller.
     */
    public void covertDemo(RowDemo demo) {
        // Only five values are copied. id, parentId, printPageId, rowLevel, codeLevel and
        // rowTemplateId keep what they held, so the caller maps the demo tree onto the new page.
        // sortCode is copied too, so a caller that wants its own order must set it after this
        // call.
        this.setCode(demo.getCode());
        this.setName(demo.getName());
        this.setRowType(demo.getRowType());
        this.setIsEnd(demo.getIsEnd());
        this.setSortCode(demo.getSortCode());
    }

    /**
     * Takes id and content of a snapshot; the version stays this row's own.
     */
    public void covertSnap(RowSnapshot snapshot) {
        // The snapshot's id is taken over, so the row and its snapshot share one id; a null
        // snapshot throws NullPointerException here.
        setId(snapshot.getId());
        setIsValid(snapshot.getIsValid());
        this.setCode(snapshot.getCode());
        this.setName(snapshot.getName());
        this.setRowType(snapshot.getRowType());
        this.setIsEnd(snapshot.getIsEnd());
        this.setParentId(snapshot.getParentId());
        this.setSortCode(snapshot.getSortCode());
        this.setPrintPageId(snapshot.getPrintPageId());
        this.setRowLevel(snapshot.getRowLevel());
        this.setCodeLevel(snapshot.getCodeLevel());
        this.setRowTemplateId(snapshot.getRowTemplateId());
    }

    /**
     * Whether the other row has the same id and content (versions and times are not compared).
     */
    public boolean isSame(PageRow other) {
        // A null other is never the same, even though same() treats two nulls as equal.
        if (other == null) {
            return false;
        }
        // Stops at the first value that differs. Base fields other than id and isValid are not
        // compared, and a row compared with itself gives true.
        return same(getId(), other.getId()) && same(getIsValid(), other.getIsValid())
                && same(code, other.code)
                && same(name, other.name)
                && same(rowType, other.rowType)
                && same(isEnd, other.isEnd)
                && same(parentId, other.parentId)
                && same(sortCode, other.sortCode)
                && same(printPageId, other.printPageId)
                && same(rowLevel, other.rowLevel)
                && same(codeLevel, other.codeLevel)
                && same(rowTemplateId, other.rowTemplateId);
    }

    private static boolean same(Object a, Object b) {
        // Equality that allows null: two nulls match, but null and a non-null value do not. For
        // example, same(null, "") is false.
        return a == null ? b == null : a.equals(b);
    }
}
