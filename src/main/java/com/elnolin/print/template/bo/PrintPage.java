/*
 * Plain bean for a print page: layout values (line width, left and right margins, print mode),
 * links by id to an attachment, a demo page and a kind print template, a name and a sort code. It
 * has no logic, only getters and setters over fields that Base does not hold.
 */
package com.elnolin.print.template.bo;

import com.elnolin.bo.Base;

public class PrintPage extends Base {

    private static final long serialVersionUID = 1L;

    private String attachmentId;

    private String kindPrintTemplateId;

    private Integer lineWidth;

    private String name;

    /**
     * Held as a plain id string; nothing here checks that it matches an existing PrintPageDemo.
     */
    private String pageDemoId;

    private Short printMode;

    private String templateType;

    /**
     * Boxed, so it may be null; nothing here sets a default for the margins or lineWidth or checks
     * their range.
     */
    private Integer leftMargin;

    private Integer rightMargin;

    /**
     * Stored apart from kindPrintTemplateId, so setting one does not change the other; callers
     * keep the two in step.
     */
    private String kindPrintTemplateName;

    private Integer sortCode;

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getKindPrintTemplateId() {
        return kindPrintTemplateId;
    }

    public void setKindPrintTemplateId(String kindPrintTemplateId) {
        this.kindPrintTemplateId = kindPrintTemplateId;
    }

    public Integer getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(Integer lineWidth) {
        this.lineWidth = lineWidth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPageDemoId() {
        return pageDemoId;
    }

    public void setPageDemoId(String pageDemoId) {
        this.pageDemoId = pageDemoId;
    }

    public Short getPrintMode() {
        return printMode;
    }

    public void setPrintMode(Short printMode) {
        this.printMode = printMode;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public Integer getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(Integer leftMargin) {
        this.leftMargin = leftMargin;
    }

    public Integer getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(Integer rightMargin) {
        this.rightMargin = rightMargin;
    }

    public String getKindPrintTemplateName() {
        return kindPrintTemplateName;
    }

    public void setKindPrintTemplateName(String kindPrintTemplateName) {
        this.kindPrintTemplateName = kindPrintTemplateName;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }
}
