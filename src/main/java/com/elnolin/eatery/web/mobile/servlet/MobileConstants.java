/*
 * Declares an empty interface with no constants or methods.
 */
package com.elnolin.eatery.web.mobile.servlet;

public interface MobileConstants {
}
