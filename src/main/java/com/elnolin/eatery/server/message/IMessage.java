/*
 * Declares no methods; it serves only as a type name.
 */
package com.elnolin.eatery.server.message;

public interface IMessage {
}
