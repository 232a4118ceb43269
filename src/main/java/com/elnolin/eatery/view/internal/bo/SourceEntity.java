package com.elnolin.eatery.view.internal.bo;

/**
 * 相关单据下载方用。
 *
 */
public class SourceEntity {

    /**
     * Both values are stored as given; this class is not Serializable, unlike the other holders
     * here.
     */
    public SourceEntity(String sourceId, String memo) {
        this.sourceId = sourceId;
        this.memo = memo;
    }

    /**
     * 单据ID
     */
    private String sourceId;

    /**
     * 备注
     */
    private String memo;

    /**
     * @return the sourceId
     */
    public String getSourceId() {
        return sourceId;
    }

    /**
     * @param sourceId the sourceId to set
     */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @param memo the memo to set
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

}
