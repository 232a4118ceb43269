package com.elnolin.eatery.reserve.bo;

import com.elnolin.bo.BaseDiff;

public class ReserveOrderList extends BaseDiff {

	private static final long serialVersionUID = 1L;
}
