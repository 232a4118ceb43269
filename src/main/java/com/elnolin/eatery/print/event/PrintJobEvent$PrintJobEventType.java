package com.elnolin.eatery.print.event;

/**
 * Kind of change a PrintJobEvent reports about a job.
 */
public enum PrintJobEvent$PrintJobEventType {
    CREATE_JOB, DELETE_JOB, CANCEL_JOB;
}
