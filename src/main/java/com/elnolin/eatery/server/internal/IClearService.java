/*
 * Declares a single operation that clears stored data.
 */
package com.elnolin.eatery.server.internal;

public interface IClearService {
    /**
     * 清理数据
     */
    void clear();
}
