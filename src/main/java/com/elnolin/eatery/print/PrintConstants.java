/*
 * A final class with no members, so it defines no constants.
 */
package com.elnolin.eatery.print;

public final class PrintConstants {
}
