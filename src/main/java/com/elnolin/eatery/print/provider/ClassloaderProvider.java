/*
 * Lets a caller set and read back a class loader.
 */
package com.elnolin.eatery.print.provider;

public interface ClassloaderProvider {
    void setClassLoader(ClassLoader cl);
    ClassLoader getClassLoader();
}
