package com.elnolin.card.bo;

/**
 * Result row of the iBatis statement CardListService.pageCardList: an operation recorded on a card
 * (the columns of OPERATESUBFLOW: what was done, by whom, to which card).
 */
public class CardList extends OperateSubFlow {

	private static final long serialVersionUID = 1L;
}
