/*
 * Declares an interface with no methods, so types that implement it gain no operations from it.
 */
package com.elnolin.eatery.server.dao;

public interface IPrinterDAO {
}
