package com.elnolin.eatery.view.bo;

/**
 * 菜谱内菜品的查询条件: the filters and paging of ShowMenuParams, passed to the BookShowMenuVO
 * statements.
 */
public class BookShowMenuParams extends ShowMenuParams {

	private static final long serialVersionUID = 1L;
}
