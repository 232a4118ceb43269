package com.elnolin.core;

/**
 * Marker: the class keeps its fields and accessors (it is serialized by name, e.g. as JSON) when
 * the code is shrunk or obfuscated.
 */
public interface IKeepClassMember {
}
