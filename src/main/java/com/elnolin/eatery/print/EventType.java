package com.elnolin.eatery.print;

/**
 * 打印事件的种类（{@link PrintEvent#getType()}）
 */
public enum EventType {
}
