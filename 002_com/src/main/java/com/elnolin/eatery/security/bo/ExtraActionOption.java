package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

public class ExtraActionOption extends Base {

    private static final long serialVersionUID = 1L;
}
