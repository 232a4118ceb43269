package com.elnolin.eatery.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A process report row of a kitchen device: one dish of the kitchen documents, its id being the
 * target of the process detail.
 */
public class ProcessInfoVO implements IKeepClassMember, Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private double number;

    private double handledNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public double getHandledNumber() {
        return handledNumber;
    }

    public void setHandledNumber(double handledNumber) {
        this.handledNumber = handledNumber;
    }
}
