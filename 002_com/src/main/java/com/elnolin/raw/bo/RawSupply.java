package com.elnolin.raw.bo;

import com.elnolin.bo.Base;

public class RawSupply extends Base {

    private static final long serialVersionUID = 1L;
}
