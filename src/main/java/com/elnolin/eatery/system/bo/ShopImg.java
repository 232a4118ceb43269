/*
 * One shop image as an attachment id and a file path, with an ordering number; both references are
 * kept side by side and nothing here keeps them consistent.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class ShopImg extends Base {

    private static final long serialVersionUID = 1L;

    private String attachmentId;

    private String filePath;

    /**
     * Boxed Integer, null until set.
     */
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

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }
}
