package com.elnolin.bo;

/**
 * Marker: changes of this entity are signalled but no DataChange row is stored for them.
 */
public interface IChangeNotStore {
}
