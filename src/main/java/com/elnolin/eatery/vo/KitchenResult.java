package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * 厨房处理订单的结果集
 *
 */
public class KitchenResult implements IKeepClassMember, Serializable {

    /**
     * All flags start false and message null.
     */
    public KitchenResult() {

    }

    /**
     * Parameters run success, isNeedRefresh, isConfirm, message, while the body assigns in another
     * order; swapping two of the booleans still compiles.
     */
    public KitchenResult(boolean success, boolean isNeedRefresh, boolean isConfirm, String message) {
        this.isConfirm = isConfirm;
        this.success = success;
        this.isNeedRefresh = isNeedRefresh;
        this.message = message;
    }

    private static final long serialVersionUID = 1L;

    // 异常结果集
    private boolean           success;

    // 异常信息
    private String            message;

    // 是否提示刷新等待订单
    private boolean           isNeedRefresh;

    /**
     * 是否需要按数量确认。. <br>
     * 网络好，正常处理成功（Confirm的成功，specHandler的成功）； <br>
     * 网络差，网络通了，毁菜了（Confirm的失败的specHandler 的成功） <br>
     * 网络挂，髓脑了，_(:&shy;з」∠)_ <br>
     */
    private boolean           isConfirm;

    /**
     * @return the isConfirm
     */
    public boolean isConfirm() {
        // Under JavaBeans naming these accessors expose the properties "confirm" and
        // "needRefresh", not "isConfirm" and "isNeedRefresh".
        return isConfirm;
    }

    /**
     * @param isConfirm the isConfirm to set
     */
    public void setConfirm(boolean isConfirm) {
        this.isConfirm = isConfirm;
    }

    /**
     * @return the isNeedRefresh
     */
    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    /**
     * @param isNeedRefresh the isNeedRefresh to set
     */
    public void setNeedRefresh(boolean isNeedRefresh) {
        this.isNeedRefresh = isNeedRefresh;
    }

    /**
     * @return the success
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * @param success the success to set
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
