/*
 * One operation log entry: the action and module as text, the operator's id and name, a memo, a
 * Short position code, and a start and end time as Long.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.BaseDiff;

public class OpLog extends BaseDiff {

    private static final long serialVersionUID = 1L;

    /**
     * Text, unlike the Short action codes in OpInfo, so the OpInfo constants do not apply to it.
     */
    private String action;

    private String moduleName;

    /**
     * opDateStart and opDateEnd are boxed Long and may be null; nothing here checks that start is
     * not after end.
     */
    private Long opDateEnd;

    private Long opDateStart;

    /**
     * Stored next to operatorId as a copy, so this class does not keep it in step with the user
     * record.
     */
    private String operatorName;

    private String memo;

    private Short opPosition;

    private String operatorId;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Long getOpDateEnd() {
        return opDateEnd;
    }

    public void setOpDateEnd(Long opDateEnd) {
        this.opDateEnd = opDateEnd;
    }

    public Long getOpDateStart() {
        return opDateStart;
    }

    public void setOpDateStart(Long opDateStart) {
        this.opDateStart = opDateStart;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Short getOpPosition() {
        return opPosition;
    }

    public void setOpPosition(Short opPosition) {
        this.opPosition = opPosition;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }
}
