package com.elnolin.bo;

/**
 * Base of the entities that a platform (brand) account keeps for its shops.
 */
public abstract class BaseSyncShop extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * Owner type of data kept by the platform (brand); shops are type 1.
	 */
	public static final Integer OWNERTYPE_PLATE = 2;
}
