package com.elnolin.core;

/**
 * Marker: the class keeps its name when the code is shrunk or obfuscated.
 */
public interface IKeepClassName {
}
