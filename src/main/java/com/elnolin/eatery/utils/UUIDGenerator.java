package com.elnolin.eatery.utils;

/**
 * The id generator under the utils package name; see {@link com.elnolin.eatery.id.UUIDGenerator}.
 */
public class UUIDGenerator extends com.elnolin.eatery.id.UUIDGenerator {
}
