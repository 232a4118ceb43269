package com.elnolin.card.bo;

import com.elnolin.bo.Base;

public class CardList extends Base {

	private static final long serialVersionUID = 1L;
}
