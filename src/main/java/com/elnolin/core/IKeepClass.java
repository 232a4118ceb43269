package com.elnolin.core;

/**
 * Marker: the type (a remote service interface) keeps its name and members when the code is
 * shrunk or obfuscated.
 */
public interface IKeepClass {
}
