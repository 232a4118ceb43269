package com.elnolin.embed.service.dao;

/**
 * A user's permission values by permission code (e.g. "0002" discount limit, "0005" whether the
 * rounding limit applies, "0006" the rounding limit).
 */
public interface IUserPermissionDAO {

	/**
	 * The numeric limit of the permission, or defaultValue when the user has none.
	 */
	Double getUserDoubleLimitByCode(String userId, String code, Double defaultValue);

	/**
	 * The integer value of the permission, or defaultValue when the user has none.
	 */
	int getUserIntPermissionByCode(String userId, String code, int defaultValue);
}
