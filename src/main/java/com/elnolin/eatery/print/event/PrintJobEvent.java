/*
 * A Spring application event that carries a print job's id, its target id and whether the job was
 * created, deleted or cancelled. The three fields are filled through setters after construction
 * and stay null until set.
 */
package com.elnolin.eatery.print.event;

import org.springframework.context.ApplicationEvent;

public class PrintJobEvent extends ApplicationEvent {

    private String                              jobId;
    private String                              targetId;
    private PrintJobEventType                   jobEventType;

    private static final long                   serialVersionUID    = 1811576000933111255L;

    /**
     * source is the object publishing the event, as ApplicationEvent requires.
     */
    public PrintJobEvent(Object source) {
        super(source);
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setJobEventType(PrintJobEventType jobEventType) {
        this.jobEventType = jobEventType;
    }

    public PrintJobEventType getJobEventType() {
        return jobEventType;
    }

    public enum PrintJobEventType {
        CREATE_JOB, DELETE_JOB, CANCEL_JOB;
    }
}
