package com.elnolin.eatery.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A process report row of a kitchen device.
 */
public class ProcessInfoVO implements IKeepClassMember, Serializable {

    private static final long serialVersionUID = 1L;
}
