package com.elnolin.eatery.report.bo;

import java.io.Serializable;

public class R004001 implements Serializable {

    private static final long serialVersionUID = 1L;
}
