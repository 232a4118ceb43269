package com.elnolin.eatery.id;

import java.io.Serializable;
import java.util.UUID;

/**
 * Makes the primary keys of new rows: a random UUID as 32 hex digits.
 */
public class UUIDGenerator {

	/**
	 * A new id (a String).
	 */
	public Serializable generate() {
		return randomUUID().toString().replace("-", "");
	}

	public static UUID randomUUID() {
		return UUID.randomUUID();
	}
}
