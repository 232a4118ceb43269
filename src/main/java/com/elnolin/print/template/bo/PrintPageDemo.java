/*
 * Plain bean for a demo print page that serves as a model for real pages. It carries every
 * PrintPage field except pageDemoId and kindPrintTemplateName. It adds filePath, lang, previewId,
 * subType, printTemplateId and isDefault. Nothing here copies it into a PrintPage, so adding a
 * layout field in one class does not add it to the other.
 */
package com.elnolin.print.template.bo;

import com.elnolin.bo.Base;

public class PrintPageDemo extends Base {

    private static final long serialVersionUID = 1L;

    private String attachmentId;

    /**
     * Kept next to attachmentId as a separate string; neither setter updates the other.
     */
    private String filePath;

    private String kindPrintTemplateId;

    private String lang;

    private Integer leftMargin;

    private Integer lineWidth;

    private String name;

    private String previewId;

    private Short printMode;

    private Integer rightMargin;

    private String subType;

    private String templateType;

    /**
     * A separate id from kindPrintTemplateId; both are plain strings and may differ or be null.
     */
    private String printTemplateId;

    /**
     * A Short flag in the same style as PageRow.isEnd; nothing here keeps a single default among
     * several demos.
     */
    private Short isDefault;

    private Integer sortCode;

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getKindPrintTemplateId() {
        return kindPrintTemplateId;
    }

    public void setKindPrintTemplateId(String kindPrintTemplateId) {
        this.kindPrintTemplateId = kindPrintTemplateId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Integer getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(Integer leftMargin) {
        this.leftMargin = leftMargin;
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

    public String getPreviewId() {
        return previewId;
    }

    public void setPreviewId(String previewId) {
        this.previewId = previewId;
    }

    public Short getPrintMode() {
        return printMode;
    }

    public void setPrintMode(Short printMode) {
        this.printMode = printMode;
    }

    public Integer getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(Integer rightMargin) {
        this.rightMargin = rightMargin;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getPrintTemplateId() {
        return printTemplateId;
    }

    public void setPrintTemplateId(String printTemplateId) {
        this.printTemplateId = printTemplateId;
    }

    public Short getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Short isDefault) {
        this.isDefault = isDefault;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }
}
